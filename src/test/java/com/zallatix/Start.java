package com.zallatix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric: opens the launcher activity named by the system property
 * "launcher" (Gallery78775, Gallery78818, Gallery78819 or Gallery78774_Content), prints what its
 * screen shows and writes a PNG of its window into target/. Not a test: Surefire runs it only
 * when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // Defaults to the Gallery78775 index screen when no launcher is named.
        String name = System.getProperty("launcher", "Gallery78775");
        // launchers() gives fully qualified names, hence the package prefix.
        assertTrue("not a launcher activity: " + name, GalleryTestSupport.launchers().contains("com.zallatix." + name));

        // ACTION_MAIN, as a launch from the home screen would carry.
        Activity activity = GalleryTestSupport.start("com.zallatix." + name, new Intent(Intent.ACTION_MAIN));
        final View window = activity.getWindow().getDecorView();
        // A view still tagged with a path waits for its picture.
        GalleryTestSupport.await(() -> waiting(window) == 0);

        System.out.println("== " + name + ": " + activity.getTitle());
        print(window);

        // The window must have been laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and target/ must already exist or the
        // stream fails to open.
        File png = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(png))
        {
            // The quality of 100 has no effect on PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window drawn to " + png);
    }

    private static int waiting(View view)
    {
        // Any String tag counts, so a view that keeps a String tag after its picture arrives makes
        // the wait in start() fail after ten seconds.
        int count = view.getTag() instanceof String ? 1 : 0;
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                count += waiting(((ViewGroup)view).getChildAt(i));
            }
        }
        return count;
    }

    /** Prints the texts, pictures and grids that show, in the order they are laid out. */
    private static void print(View view)
    {
        // Hidden or off-screen views are skipped together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
        {
            return;
        }
        if (view instanceof GridView)
        {
            // The grid's cells are printed too, by the recursion below.
            System.out.println("grid: " + ((GridView)view).getCount() + " cells, " + ((GridView)view).getNumColumns() + " columns");
        }
        else if (view instanceof TextView && ((TextView)view).getText().length() > 0)
        {
            System.out.println("text: " + ((TextView)view).getText());
        }
        else if (view instanceof ImageView && view.getId() != View.NO_ID)
        {
            Drawable picture = ((ImageView)view).getDrawable();
            System.out.println("image " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (picture == null ? "empty" : picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight())
                    + " in " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                print(((ViewGroup)view).getChildAt(i));
            }
        }
    }
}
