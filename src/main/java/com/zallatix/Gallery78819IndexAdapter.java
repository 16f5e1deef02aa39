package com.zallatix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Supplies square thumbnail cells for the gallery index grid, one per entry in the index files
 * array.
 */
public final class Gallery78819IndexAdapter extends BaseAdapter
{
    /** The containing gallery activity. */
    final Gallery78819 gallery;

    /** Loads the images for the index. */
    private ImageLoader imageLoader = null;

    /** Inflates the index grid entries. */
    private final LayoutInflater inflater;

    /** The resources for the containing activity. */
    Resources resources;

    /** The id of the resource from which this index is generated. */
    int photoIndexArrayId = R.array.Gallery78819_photo_index_files;

    /** The image files from which this index is generated. */
    String[] indexFiles;

    /** The context in which this adapter is running. */
    private Context context;

    /**
     * The constructor.
     * 
     * @param gallery
     *            the Gallery78819 context activity
     * @param context
     *            the context in which this adapter is running
     */
    public Gallery78819IndexAdapter(Gallery78819 gallery, Context context)
    {
        this.gallery = gallery;
        this.context = context;

        resources = gallery.getResources();
        // Read once at construction, so the count stays fixed for the life of this adapter.
        indexFiles = resources.getStringArray(photoIndexArrayId);

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {
        return indexFiles.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position)
    {
        // No item object is exposed; callers work with positions only.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        // A negative position yields a null view.
        if (position >= 0)
        {
            // create a new view when there is none to recycle
            if (convertView == null)
            {
                if (inflater != null)
                {
                    view = inflater.inflate(R.layout.index_grid_entry, parent, false);
                }

                if (view != null)
                {
                    // Gallery78819ViewHolder helps to avoid repeated
                    // "findViewById" calls
                    Gallery78819ViewHolder holder = new Gallery78819ViewHolder();

                    holder.thumbnail = view.findViewById(R.id.thumbnail);

                    // Make the thumbnail square
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gallery.thumbnailSize, gallery.thumbnailSize);

                    holder.thumbnail.setLayoutParams(layoutParams);

                    view.setTag(holder);
                }
            }
            // reuse the recycled view
            else
            {
                view = convertView;
            }

            if (view != null)
            {
                // Recycled views carry the holder set when they were first inflated.
                Gallery78819ViewHolder holder = (Gallery78819ViewHolder)view.getTag();

                if (holder != null && holder.thumbnail != null)
                {
                    String path = "Gallery78819/gallery_537304_544672_78819/" + indexFiles[position];

                    // Listener that fills in the thumbnail once the image has
                    // loaded; the tag marks which image the view is waiting for.
                    ImageLoadListener imageLoadingListener = new ImageLoadListener(holder.thumbnail, path);
                    // The tag is set before the load starts, so a load that finishes after this
                    // view has been recycled for another path can be recognised as out of date.
                    holder.thumbnail.setTag(path);

                    // start (or queue up) a load for image
                    BitmapDrawable bmpDrawable = imageLoader.load(path, imageLoadingListener);

                    if (bmpDrawable != null)
                    {
                        holder.thumbnail.setImageDrawable(bmpDrawable);

                        // the image is already shown, so the view no longer
                        // waits for a load
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        return view;
    }
}
