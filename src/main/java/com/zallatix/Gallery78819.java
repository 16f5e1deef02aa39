package com.zallatix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The index of gallery 78819: a grid of square thumbnails. A tap opens the photo, a long press
 * sets it as the wallpaper.
 */
public final class Gallery78819 extends Activity implements AdapterView.OnItemLongClickListener
{
    /** The side of a square thumbnail cell, in pixels. */
    int thumbnailSize;

    /** True from a wallpaper request until the system confirms it. */
    boolean wallpaperPending = false;

    /** Confirms a wallpaper request while this screen is shown. */
    private BroadcastReceiver wallpaperReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);

        // The cells fill the screen's width, as many to a row as the grid has columns.
        thumbnailSize = getResources().getDisplayMetrics().widthPixels / getResources().getInteger(R.integer.index_columns);

        // For example, with 1080 pixels and 3 columns, thumbnailSize is 360. The integer division
        // drops any remainder, so 7 columns give 154 and leave 2 pixels unused.
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new Gallery78819IndexAdapter(this, this));
        grid.setOnItemClickListener(new Gallery78819ItemClickListener(this));
        // Long presses come to this screen; taps go to the separate item click listener.
        grid.setOnItemLongClickListener(this);

        wallpaperReceiver = new Gallery78819WallpaperReceiver(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Confirmations arrive only while the index is in front. This registration is paired with
        // the unregister in onPause; without it, Android reports a leaked receiver.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    protected void onPause()
    {
        unregisterReceiver(wallpaperReceiver);
        super.onPause();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The flag is set before the thread starts, so the broadcast cannot come before it.
        wallpaperPending = true;
        String[] photos = getResources().getStringArray(R.array.Gallery78819_photo_files);
        // The grid position indexes the file array, so the grid must list photos in the array's
        // order and have no more cells than it has entries.
        ActivityHelper.setWallpaper(this, "Gallery78819/gallery_537304_544672_78819/" + photos[position]);
        // Returning true consumes the long press, so no tap follows it.
        return true;
    }

    /**
     * Ends the pending wallpaper request once the system has confirmed it.
     */
    void wallpaperSet()
    {
        wallpaperPending = false;
    }
}
