/*
 * Starts every gallery's photo screen under Robolectric and checks three behaviours on each:
 * paging through the photos, the tap that hides and shows titles and captions, and the action that
 * sets the shown photo as the wallpaper. photoScreens opens one screen per launcher name on the
 * first photo, and each test repeats its checks over all of them.
 */
package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3, 4 and 5 of every photo screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest
{
    /** Each gallery's photo screen, opened as its launcher or its index opens it, on the first photo. */
    private static List<Activity> photoScreens() throws Exception
    {
        List<Activity> screens = new ArrayList<>();
        for (String name : GalleryTestSupport.launchers())
        {
            // A launcher name may already name a photo screen; an index name gets the suffix, so
            // "Gallery78775" becomes "Gallery78775_Content".
            String content = name.endsWith("_Content") ? name : name + "_Content";
            screens.add(GalleryTestSupport.start(content, new Intent().putExtra("index_position", 0)));
        }
        return screens;
    }

    private static void assertTextShown(Activity content, int position, boolean shown) throws Exception
    {
        View page = GalleryTestSupport.page(content, position).getView();
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, page.findViewById(R.id.title).getVisibility());
        assertEquals(visibility, page.findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void swipingShowsEachPhotoWithItsTitleAndCaption() throws Exception
    {
        for (Activity content : photoScreens())
        {
            ViewPager pager = content.findViewById(R.id.pager);
            // Each gallery is expected to hold exactly three photos.
            assertEquals(3, pager.getAdapter().getCount());
            GalleryTestSupport.assertPageShows(content, 0);
            pager.setCurrentItem(1);
            GalleryTestSupport.assertPageShows(content, 1);
        }
    }

    @Test
    public void tappingThePhotoHidesAndShowsTitleAndCaption() throws Exception
    {
        for (Activity content : photoScreens())
        {
            ViewPager pager = content.findViewById(R.id.pager);
            // The tap flips the screen's flag to hidden, and onClick applies it to positions -1 to
            // 1, so the loaded page 1 is hidden too.
            GalleryTestSupport.page(content, 0).getView().findViewById(R.id.photo).performClick();
            assertTextShown(content, 0, false);
            assertTextShown(content, 1, false);

            // Page 2 is made after the tap, and page 0 is destroyed.
            pager.setCurrentItem(1);
            pager.setCurrentItem(2);
            assertTextShown(content, 2, false);
            // With page 2 shown, page 0 is no longer beside the current page and has been
            // destroyed, so the lookup gives null.
            assertNull(GalleryTestSupport.page(content, 0));

            GalleryTestSupport.page(content, 2).getView().findViewById(R.id.photo).performClick();
            // The second tap, from page 2, flips the flag back to shown on pages 1 and 2, the ones
            // loaded around it.
            assertTextShown(content, 1, true);
            assertTextShown(content, 2, true);
        }
    }

    @Test
    public void theActionSetsThePhotoShownAsWallpaper() throws Exception
    {
        for (final Activity content : photoScreens())
        {
            ((ViewPager)content.findViewById(R.id.pager)).setCurrentItem(2);
            // The request must use the third entry of the gallery's photo file list, matching the
            // page selected above.
            GalleryTestSupport.assertSetsWallpaper(content, GalleryTestSupport.path(GalleryTestSupport.gallery(content), "_photo_files", 2),
                    () -> content.findViewById(R.id.set_wallpaper).performClick());
        }
    }
}
