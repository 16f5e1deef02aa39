package com.zallatix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the assets off the main thread and keeps the most recent ones, so a second
 * request for a path is answered at once.
 */
public final class ImageLoader
{
    /**
     * This is made on the first getInstance and shared by every screen for the life of the
     * process.
     */
    private static ImageLoader instance = null;

    /** The application, whose assets and resources the pictures come from. */
    private final Context context;

    /** The loaded pictures by path; used on the main thread only. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

    /**
     * A single thread decodes one picture at a time, in request order. Two requests for a path not
     * yet cached both decode, because the cache is filled only when a result reaches the main
     * thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Results are posted to the main looper, because the cache and the views are touched only
     * there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context)
    {
        // The application context is kept rather than the caller's, so the shared loader holds no
        // activity past its life.
        this.context = context.getApplicationContext();
    }

    /**
     * @param context
     *            any context of the app
     * @return the app's one image loader
     */
    public static ImageLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Gives the picture at path, or starts loading it.
     * 
     * @param path
     *            the picture's path in the assets
     * @param listener
     *            gets the picture on the main thread once a load has finished
     * @return the picture when it is already loaded, else null
     */
    public BitmapDrawable load(final String path, final ImageLoadListener listener)
    {
        // The cache keeps at most 32 pictures. Without an overridden sizeOf, each entry counts as
        // one, and the least recently used is dropped first.
        BitmapDrawable cached = cache.get(path);
        if (cached != null)
        {
            // A cache hit does not call the listener, so the caller must use this return value
            // itself.
            return cached;
        }

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap bitmap;
                // decodeSampledBitmap reads the stream twice, so it must be able to go back to
                // its start.
                try (InputStream stream = new BufferedInputStream(context.getAssets().open(path)))
                {
                    // Marking with Integer.MAX_VALUE lets reset return to the start however many
                    // bytes the first pass reads.
                    stream.mark(Integer.MAX_VALUE);
                    bitmap = ImageUtils.decodeSampledBitmap(stream);
                }
                catch (IOException e)
                {
                    Log.w("ImageLoader", "Loading " + path + " failed: " + e);
                    // On failure nothing is posted, so the listener never hears back and the view
                    // keeps what it showed.
                    return;
                }

                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A picture that did not decode is not cached, so the next request for it
                        // tries again.
                        if (bitmap != null)
                        {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            cache.put(path, drawable);
                            listener.onImageLoaded(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }
}
