package com.zallatix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for tap events on thumbnails in the gallery and moves to selected thumbnail.
 * 
 */
final class Gallery78818ItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Reference to the containing gallery.
     */
    final Gallery78818 gallery;

    /**
     * The constructor.
     * 
     * @param gallery
     *            the Gallery78818 gallery context activity
     */
    Gallery78818ItemClickListener(Gallery78818 gallery)
    {
        this.gallery = gallery;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        try
        {
            // The class is looked up by name at run time; if it cannot be found the tap is
            // silently ignored.
            Class<?> contentClass = Class.forName("com.zallatix" + "." + "Gallery78818_Content");

            // launch Gallery78818_Content, and display the photo that the
            // user selected on the Gallery78818 index page.
            Intent intent = new Intent(gallery, contentClass);

            // Clear any activities above the content activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The content activity reads this extra to open on the tapped photo; the index grid
            // and the pager must list photos in the same order.
            intent.putExtra("index_position", position);

            ActivityHelper.startActivity(gallery, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

}
