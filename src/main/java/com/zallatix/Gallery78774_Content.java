package com.zallatix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

/**
 * The photos of gallery 78774, one a page. A tap on the photo hides or shows the titles and
 * captions; the action bar sets the photo shown as the wallpaper.
 */
public final class Gallery78774_Content extends FragmentActivity implements View.OnClickListener
{
    /** Whether the pages show their title and caption. */
    boolean visible = true;

    /** How a photo fills its page: the ordinal of an ImageView.ScaleType. */
    int viewerOption = ImageView.ScaleType.FIT_CENTER.ordinal();

    /** True from a wallpaper request until the system confirms it. */
    boolean wallpaperPending = false;

    private ViewPager pager;

    private Gallery78774PagerAdapter pagerAdapter;

    /** Confirms a wallpaper request while this screen is shown. */
    private BroadcastReceiver wallpaperReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);

        pager = findViewById(R.id.pager);
        pagerAdapter = new Gallery78774PagerAdapter(this, getSupportFragmentManager());
        // The adapter must be set before setCurrentItem, because a pager without an adapter has no
        // page to move to. A missing extra opens the first photo.
        pager.setAdapter(pagerAdapter);
        // The index passes the tapped photo's position.
        pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));

        // The receiver gets this screen so it can call wallpaperSet once the system confirms.
        wallpaperReceiver = new Gallery78774WallpaperReceiver(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Confirmations arrive only while the screen is in front. Every registration here is
        // paired with the unregister in onPause; without it, Android reports a leaked receiver.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
    }

    @Override
    protected void onPause()
    {
        // This unregisters before super.onPause, mirroring the registration after super.onResume.
        unregisterReceiver(wallpaperReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.set_wallpaper)
        {
            // The flag is set before the thread starts, so the broadcast, handled on the main
            // thread, cannot come before it.
            wallpaperPending = true;
            // The cast holds only while every page of this adapter is a PhotoViewerFragment.
            PhotoViewerFragment shown = (PhotoViewerFragment)pagerAdapter.getFragment(pager.getCurrentItem());
            ActivityHelper.setWallpaper(this, shown.getPath());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tap on the photo: hides or shows the title and caption on the page shown and on the
     * loaded pages beside it; pages made later get the new value from the adapter.
     */
    @Override
    public void onClick(View view)
    {
        visible = !visible;

        // Only the page shown and its two neighbours are touched, as the pager keeps just those
        // loaded by default. Positions with no loaded fragment, including -1 and the one past the
        // end, give null and are skipped.
        int current = pager.getCurrentItem();
        for (int position = current - 1; position <= current + 1; position++)
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.getFragment(position);
            if (fragment != null)
            {
                fragment.setVisible(visible);
            }
        }
    }

    /**
     * Ends the pending wallpaper request once the system has confirmed it.
     */
    void wallpaperSet()
    {
        wallpaperPending = false;
    }
}
