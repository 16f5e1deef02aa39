package com.zallatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a confirmation once the wallpaper has been set and finishes the wallpaper task.
 * 
 */
final class Gallery78819WallpaperReceiver extends BroadcastReceiver
{
    /**
     * The gallery activity whose pending wallpaper request this receiver confirms.
     */
    final Gallery78819 gallery;

    Gallery78819WallpaperReceiver(Gallery78819 gallery)
    {
        this.gallery = gallery;
    }

    @Override
    // when wallpaper is finished setting, receives intent and displays toast
    public final void onReceive(Context context, Intent intent)
    {
        // Only reacts while the gallery has a wallpaper request pending; other broadcasts are
        // ignored.
        if (gallery.wallpaperPending)
        {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

            gallery.wallpaperSet();
        }
    }
}
