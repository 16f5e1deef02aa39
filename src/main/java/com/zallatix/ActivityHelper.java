package com.zallatix;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Work that every gallery screen shares.
 */
public final class ActivityHelper
{
    private ActivityHelper()
    {
    }

    /**
     * Starts another screen of the app.
     * 
     * @param activity
     *            the activity to start it from
     * @param intent
     *            names the screen and carries its extras
     */
    public static void startActivity(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }

    /**
     * Sets a photo as the wallpaper, off the main thread. The system confirms it with
     * Intent.ACTION_WALLPAPER_CHANGED, which the calling screen's wallpaper receiver handles.
     * 
     * @param context
     *            the calling screen
     * @param path
     *            the photo's path in the assets
     */
    public static void setWallpaper(final Context context, final String path)
    {
        // Decoding and writing a whole photo as the wallpaper can take long, so it runs on its own
        // thread. The caller returns at once and hears of success only through the broadcast.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The try-with-resources closes the asset stream whether setStream succeeds or
                // throws.
                try (InputStream stream = context.getAssets().open(path))
                {
                    WallpaperManager.getInstance(context).setStream(stream);
                }
                catch (IOException e)
                {
                    // A failure is only logged, and no broadcast follows.
                    Log.w("ActivityHelper", "Setting the wallpaper failed: " + e);
                }
            }
        }).start();
    }
}
