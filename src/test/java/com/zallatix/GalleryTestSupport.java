package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts screens as the manifest names them, reads what they show and waits for the work the app
 * does off the main thread.
 */
final class GalleryTestSupport
{
    private GalleryTestSupport()
    {
    }

    /** The class names of the launcher activities, from the manifest. */
    static List<String> launchers()
    {
        // Limited to this app's package, so launchers of other installed apps never count.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zallatix");
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
        {
            names.add(info.activityInfo.name);
        }
        // The manifest is expected to declare four launchers, and a change there must update this
        // count.
        assertEquals(4, names.size());
        return names;
    }

    /** The launchers that are index screens. */
    static List<String> indexLaunchers()
    {
        List<String> names = launchers();
        // A launcher whose class ends in "_Content" is a photo screen. The list from launchers()
        // is a fresh ArrayList, so removing from it is allowed.
        names.removeIf(name -> name.endsWith("_Content"));
        return names;
    }

    /** Starts the named activity with the intent and shows it. */
    static Activity start(String className, Intent intent) throws Exception
    {
        // Throws if the name does not resolve to an Activity subclass.
        Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible. The
        // class name is set on the intent so the activity gets the component a real start would
        // carry.
        Activity activity = Robolectric.buildActivity(type, intent.setClassName("com.zallatix", className)).setup().get();
        // Runs what those callbacks posted to the main thread before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main thread's queue until the condition holds; fails after ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception
    {
        // The deadline is wall-clock time. A condition that already holds returns without idling
        // at all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out");
            }
            // The sleep lets background loads progress, and idling then delivers what they posted
            // to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Decodes an asset directly, to compare with what the app shows. */
    static Bitmap asset(String path) throws Exception
    {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(path))
        {
            return BitmapFactory.decodeStream(stream);
        }
    }

    /** "Gallery78775" for any screen of that gallery. */
    static String gallery(Activity activity)
    {
        // "Gallery78775_Content" and "Gallery78775" both give "Gallery78775".
        return activity.getClass().getSimpleName().replace("_Content", "");
    }

    /** The path of a file that a gallery's array names, as its adapters build it. */
    static String path(String gallery, String array, int position)
    {
        String id = gallery.substring("Gallery".length());
        // For "Gallery78775", "_photo_files" and 0, this gives
        // "Gallery78775/gallery_537304_544672_78775/" followed by entry 0 of the array
        // "Gallery78775_photo_files".
        return gallery + "/gallery_537304_544672_" + id + "/" + array(gallery + array)[position];
    }

    static String[] array(String name)
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // An unknown name gives identifier 0, and getStringArray then throws.
        return res.getStringArray(res.getIdentifier(name, "array", "com.zallatix"));
    }

    /** A field of one of the gallery activities, which share no type. */
    static Object field(Object owner, String name) throws Exception
    {
        // Only fields declared on that class itself are found, and without setAccessible a private
        // one throws.
        return owner.getClass().getDeclaredField(name).get(owner);
    }

    /** The live page at position of a photo screen, or null. */
    static PhotoViewerFragment page(Activity content, int position) throws Exception
    {
        Object adapter = ((ViewPager)content.findViewById(R.id.pager)).getAdapter();
        // getMethod finds only public methods, so getFragment(int) must be public.
        return (PhotoViewerFragment)adapter.getClass().getMethod("getFragment", int.class).invoke(adapter, position);
    }

    /** Checks that the page at position shows that photo, its title and its caption. */
    static void assertPageShows(Activity content, int position) throws Exception
    {
        String gallery = gallery(content);
        // A page that is not live gives null here, and the next line fails with a
        // NullPointerException.
        View view = page(content, position).getView();
        assertEquals(array(gallery + "_photo_titles")[position], ((TextView)view.findViewById(R.id.title)).getText().toString());
        assertEquals(array(gallery + "_photo_captions")[position], ((TextView)view.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = view.findViewById(R.id.photo);
        await(() -> photo.getDrawable() != null);
        Bitmap expected = asset(path(gallery, "_photo_files", position));
        assertTrue(expected.sameAs(((BitmapDrawable)photo.getDrawable()).getBitmap()));
    }

    /**
     * Makes a screen's wallpaper request and checks that the photo becomes the wallpaper and that
     * the system's broadcast, sent here in its place, is confirmed once.
     */
    static void assertSetsWallpaper(Activity activity, String path, Runnable request) throws Exception
    {
        final WallpaperManager manager = WallpaperManager.getInstance(activity);
        final Bitmap expected = asset(path);
        // Counted before the request, so toasts from earlier steps are not mistaken for this one.
        int toasts = ShadowToast.shownToastCount();

        request.run();
        // The request marks the wallpaper pending at once, before the picture is set.
        assertTrue((Boolean)field(activity, "wallpaperPending"));
        await(() -> expected.sameAs(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Delivers the broadcast to the receiver the screen registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean)field(activity, "wallpaperPending"));

        // With nothing pending, the broadcast shows nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
