package com.zallatix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Common image functions
 */
public final class ImageUtils
{
    /**
     * Texture limits in pixels; while zero or below, computeSampleSize falls back to 1024 for each
     * side.
     */
    static int maxTextureWidth;
    static int maxTextureHeight;

    /**
     * Computes a sampling factor for scaling down an image on import to memory
     * 
     * @param opts
     *            options configured for the current image
     * 
     * @param maxWidth
     *            maximum desired width, capped at the GPU's max texture width.
     * 
     * @param maxHeight
     *            maximum desired height, capped at the GPU's max texture height.
     * 
     * @return A power-of-2 sampling factor if the image should be sampled.
     */
    static int computeSampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight)
    {
        int scale = 1;

        final int outHeight = opts.outHeight;
        final int outWidth = opts.outWidth;

        // The fallback of 1024 applies to each side separately when no limit has been set.
        int maxTextureSizeWidth = maxTextureWidth > 0 ? maxTextureWidth : 1024;
        int maxTextureSizeHeight = maxTextureHeight > 0 ? maxTextureHeight : 1024;

        // The requested bounds are capped at the texture limits, so a request larger than the
        // limit is treated as the limit.
        maxWidth = maxWidth > maxTextureSizeWidth ? maxTextureSizeWidth : maxWidth;
        maxHeight = maxHeight > maxTextureSizeHeight ? maxTextureSizeHeight : maxHeight;

        // The scale doubles until both sides fit, so it is always a power of two. Example: a 3000
        // x 2000 image with 1024 x 1024 bounds gives scale 4, because 3000/2 = 1500 is still too
        // wide and 3000/4 = 750 fits. The loop would not end if either bound were zero or
        // negative.
        while (outHeight / scale > maxHeight || outWidth / scale > maxWidth)
        {
            scale *= 2;
        }

        return scale;
    }

    /**
     * Decodes an InputStream into a bitmap, subsampling as necessary to avoid loading an unnecessarily large image.
     * 
     * @param stream
     *            the InputStream to decode
     * 
     * @return a bitmap for the input stream
     */
    public static Bitmap decodeSampledBitmap(InputStream stream)
    {
        final BitmapFactory.Options opts = new BitmapFactory.Options();

        // The first pass reads only the image size into opts; no pixels are decoded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, opts);

        opts.inSampleSize = ImageUtils.computeSampleSize(opts, 1024, 1024);

        // Must be reset to false, or the second decode would again return only the bounds and no
        // bitmap.
        opts.inJustDecodeBounds = false;

        try
        {
            // The first pass consumed the stream, so it has to be rewound; this only works on a
            // stream that supports mark and reset.
            stream.reset();
        }
        catch (IOException e)
        {
            // A failed reset is only logged; the second decode then reads from the current
            // position and may return null.
            Log.w("ImageUtils", "Attempt to reset image stream failed: " + e);
        }

        return BitmapFactory.decodeStream(stream, null, opts);
    }
}
