package com.zallatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a confirmation once the wallpaper has been set and finishes the wallpaper task.
 * 
 */
final class Gallery78818ContentWallpaperReceiver extends BroadcastReceiver
{
    /**
     * The content activity whose pending wallpaper request this receiver confirms.
     */
    final Gallery78818_Content content;

    Gallery78818ContentWallpaperReceiver(Gallery78818_Content content)
    {
        this.content = content;
    }

    @Override
    // when wallpaper is finished setting, receives intent and displays toast
    public final void onReceive(Context context, Intent intent)
    {
        // Broadcasts that arrive when no wallpaper request is pending are ignored, so a stray
        // broadcast shows no toast.
        if (content.wallpaperPending)
        {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

            content.wallpaperSet();
        }
    }
}
