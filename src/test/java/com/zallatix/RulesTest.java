package com.zallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest
{
    @Test
    public void aLargeImageIsSampledByAPowerOfTwoWithinTheTextureLimit()
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Against a limit of 1024, a sample of 2 gives 1500 x 1000, which is still too wide, so 4
        // gives 750 x 500.
        opts.outWidth = 3000;
        opts.outHeight = 2000;
        // A request above the texture limit is held to it: 1024 x 1024 while no limit is set.
        assertEquals(4, ImageUtils.computeSampleSize(opts, 4096, 4096));

        opts.outWidth = 640;
        opts.outHeight = 480;
        // A picture that already fits is decoded whole.
        assertEquals(1, ImageUtils.computeSampleSize(opts, 1024, 1024));
    }

    @Test
    public void aLoadThatFinishesAfterItsViewWasRecycledLeavesTheViewAlone() throws Exception
    {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String path = GalleryTestSupport.path("Gallery78818", "_photo_files", 0);
        view.setTag(path);
        // The loader outlives Robolectric's app between tests: start with an empty one.
        Field instance = ImageLoader.class.getDeclaredField("instance");
        // The field is private and static. Clearing it makes getInstance build a fresh loader with
        // an empty cache.
        instance.setAccessible(true);
        instance.set(null, null);
        ImageLoader loader = ImageLoader.getInstance(view.getContext());
        // Null means nothing is cached yet, so the load runs in the background.
        assertNull(loader.load(path, new ImageLoadListener(view, path)));

        // The view is handed another path before the load arrives; a later request for the
        // same path, in a view still waiting for it, marks when the first has arrived.
        view.setTag("other");
        final ImageView waiting = new ImageView(view.getContext());
        waiting.setTag(path);
        loader.load(path, new ImageLoadListener(waiting, path));
        GalleryTestSupport.await(() -> waiting.getDrawable() != null);
        // The view's tag no longer matches the path, so the picture that arrived is not set on it.
        assertNull(view.getDrawable());
        assertEquals("other", view.getTag());
    }
}
