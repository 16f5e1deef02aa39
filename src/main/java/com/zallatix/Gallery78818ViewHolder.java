package com.zallatix;

import android.widget.ImageView;

/**
 * Stores references to views displayed in the index page.
 * 
 */
final class Gallery78818ViewHolder
{
    /**
     * The image to be displayed. This is declared here to avoid repeated "findViewById" calls.
     */
    ImageView thumbnail = null;
}
