package com.zallatix;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded picture into the view that asked for it, unless the view has since been given
 * another path.
 */
final class ImageLoadListener
{
    private final ImageView view;

    private final String path;

    /**
     * @param view
     *            the view waiting for the picture; its tag names the path it waits for
     * @param path
     *            the path of the picture being loaded
     */
    ImageLoadListener(ImageView view, String path)
    {
        this.view = view;
        this.path = path;
    }

    /**
     * Called on the main thread when the picture has loaded.
     * 
     * @param drawable
     *            the loaded picture
     */
    void onImageLoaded(BitmapDrawable drawable)
    {
        // A view recycled for another path, or already showing its picture, no longer waits for
        // this one.
        if (path.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served. A second answer for the same path, from
            // the cache or a repeated load, then leaves the view alone.
            view.setTag(null);
        }
    }
}
