/*
 * Checks, for each launcher that is an index screen, that its grid shows one square thumbnail per
 * index file, that a tap opens the photo screen at that photo, and that a long press sets that
 * photo as wallpaper. Each test starts the screen through GalleryTestSupport, reads the activity's
 * fields and the gallery's string arrays, and runs the main looper until pictures loaded off the
 * main thread arrive.
 */
package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1, 2 and 6 of every index screen, started from its launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest
{
    @Test
    public void theIndexShowsASquareThumbnailForEachIndexFile() throws Exception
    {
        for (String name : GalleryTestSupport.indexLaunchers())
        {
            Activity index = GalleryTestSupport.start(name, new Intent());
            String gallery = GalleryTestSupport.gallery(index);
            String[] files = GalleryTestSupport.array(gallery + "_photo_index_files");
            int side = (Integer)GalleryTestSupport.field(index, "thumbnailSize");
            // The side is a third of the display width in pixels: a 1080-pixel-wide display gives
            // 360, with integer division dropping any remainder.
            assertEquals(index.getResources().getDisplayMetrics().widthPixels / 3, side);

            GridView grid = index.findViewById(R.id.grid);
            assertEquals(files.length, grid.getCount());
            // A child count equal to the file count means every cell was laid out, so getChildAt
            // below reaches each position.
            assertEquals(files.length, grid.getChildCount());
            for (int position = 0; position < files.length; position++)
            {
                final ImageView thumbnail = grid.getChildAt(position).findViewById(R.id.thumbnail);
                assertEquals(side, thumbnail.getWidth());
                assertEquals(side, thumbnail.getHeight());
                // Thumbnails arrive off the main thread, so comparing the bitmap before the
                // drawable is set would fail.
                GalleryTestSupport.await(() -> thumbnail.getDrawable() != null);

                // For Gallery78775 at position 0 this is Gallery78775/gallery_537304_544672_78775/
                // followed by the array's first entry.
                String path = GalleryTestSupport.path(gallery, "_photo_index_files", position);
                assertTrue(GalleryTestSupport.asset(path).sameAs(((BitmapDrawable)thumbnail.getDrawable()).getBitmap()));
                // Once loaded, the picture is answered at once.
                assertNotNull(ImageLoader.getInstance(index).load(path, null));
            }
        }
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto() throws Exception
    {
        for (String name : GalleryTestSupport.indexLaunchers())
        {
            Activity index = GalleryTestSupport.start(name, new Intent());
            GridView grid = index.findViewById(R.id.grid);
            // Position and id are both 2, so the third cell is tapped and the content screen
            // should open on page 2.
            grid.performItemClick(grid.getChildAt(2), 2, 2);

            Intent started = shadowOf(index).getNextStartedActivity();
            assertEquals(name + "_Content", started.getComponent().getClassName());
            // The intent the index sent is passed on, so the content screen is built from exactly
            // what the tap produced.
            Activity content = GalleryTestSupport.start(started.getComponent().getClassName(), started);
            GalleryTestSupport.assertPageShows(content, 2);
        }
    }

    @Test
    public void aLongPressSetsThatPhotoAsWallpaper() throws Exception
    {
        for (String name : GalleryTestSupport.indexLaunchers())
        {
            final Activity index = GalleryTestSupport.start(name, new Intent());
            final View cell = ((GridView)index.findViewById(R.id.grid)).getChildAt(1);
            // The wallpaper must match the full photo file at position 1, not the index file that
            // the thumbnail shows.
            GalleryTestSupport.assertSetsWallpaper(index, GalleryTestSupport.path(GalleryTestSupport.gallery(index), "_photo_files", 1),
                    () -> cell.performLongClick());
        }
    }
}
