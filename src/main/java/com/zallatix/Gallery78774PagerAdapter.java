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
 * This class handles the swiping between full screen photos.
 * 
 */
public final class Gallery78774PagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Reference to the containing content activity.
     */
    final Gallery78774_Content content;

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
    public Gallery78774PagerAdapter(Gallery78774_Content content, FragmentManager fm)
    {
        super(fm);
        this.content = content;
    }

    public Fragment getFragment(int key)
    {
        Fragment fragment = null;

        // The map holds weak references only, so a fragment dropped by the FragmentManager can be
        // collected and this returns null for its position.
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
        // getFragment return null for this position from now on.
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
        return content.getResources().getStringArray(R.array.Gallery78774_photo_files).length;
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
            String[] photos = res.getStringArray(R.array.Gallery78774_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery78774_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery78774_photo_captions);

            if (photos != null && titles != null && captions != null)
            {
                // The titles and captions arrays are indexed by the same position, so all three
                // arrays must stay the same length and in the same order.
                String path = "Gallery78774/gallery_537304_544672_78774/" + photos[position];

                frgmt = PhotoViewerFragment.newInstance(path, titles[position], captions[position], content.visible, content.viewerOption);
            }
        }

        return frgmt;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base class may hand back a fragment restored from saved state instead of calling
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
            // currently shown at this position.
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        }

        return r;
    }
}
