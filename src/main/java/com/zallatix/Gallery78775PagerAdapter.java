package com.zallatix;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The Gallery78775_Content content activity contains a slide show of full-screen images. This class helps implement
 * the sliding animation.
 * 
 */
public final class Gallery78775PagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Reference to the containing content activity.
     */
    final Gallery78775_Content content;

    /**
     * Maps a pager position to a weak reference to the fragment last instantiated there; weak so
     * this map never keeps a destroyed page alive.
     */
    private Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    /**
     * The constructor
     * 
     * @param content
     *            the containing content activity
     * @param fm
     *            a FragmentManager for interacting with the fragments associated with this adapter
     */
    public Gallery78775PagerAdapter(Gallery78775_Content content, FragmentManager fm)
    {
        super(fm);
        this.content = content;
    }

    public Fragment getFragment(int key)
    {
        Fragment fragment = null;

        // Returns null when the position was never instantiated, has been destroyed, or its
        // fragment has been collected.
        WeakReference<Fragment> ref = fragmentRefs.get(key);
        if (ref != null)
        {
            fragment = ref.get();
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The base class removes the fragment first; clearing the reference afterwards makes
        // getFragment return null for this position.
        super.destroyItem(container, position, object);

        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null)
        {
            ref.clear();
        }
    }

    /**
     * @return the number of images in the gallery
     */
    @Override
    public int getCount()
    {
        // Read from resources on every call, so the page count always matches the photo files
        // array.
        return content.getResources().getStringArray(R.array.Gallery78775_photo_files).length;
    }

    /**
     * Gets a PhotoViewerFragment for the requested position.
     * 
     * @param position
     *            the requested position
     * 
     * @return the PhotoViewerFragment for the requested position
     */
    @Override
    public Fragment getItem(int position)
    {
        PhotoViewerFragment frgmt = null;

        Resources res = content.getResources();
        if (res != null)
        {
            String[] photos = res.getStringArray(R.array.Gallery78775_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery78775_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery78775_photo_captions);

            if (photos != null && titles != null && captions != null)
            {
                // The titles and captions arrays are indexed by the same position, so all three
                // arrays must stay the same length and in the same order.
                String path = "Gallery78775/gallery_537304_544672_78775/" + photos[position];

                frgmt = PhotoViewerFragment.newInstance(path, titles[position], captions[position], content.visible, content.viewerOption);
            }
        }

        return frgmt;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base class may return a fragment restored from saved state instead of calling
        // getItem.
        Object r = super.instantiateItem(container, position);

        if (r != null)
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)r;

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
            {
                ref.clear();
            }

            // The reference is replaced on every instantiation so the map tracks the fragment
            // currently at this position.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        }

        return r;
    }
}
