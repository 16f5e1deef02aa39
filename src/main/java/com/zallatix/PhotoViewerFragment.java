package com.zallatix;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo screen: the photo, its title and its caption.
 */
public final class PhotoViewerFragment extends Fragment
{
    /**
     * The page's state lives in its arguments, which the system keeps when it recreates the
     * fragment, while plain fields are lost.
     */
    private static final String PATH = "path";

    private static final String TITLE = "title";

    private static final String CAPTION = "caption";

    private static final String VISIBLE = "visible";

    private static final String VIEWER_OPTION = "viewer_option";

    private TextView title = null;

    private TextView caption = null;

    /**
     * @param path
     *            the photo's path in the assets
     * @param title
     *            the photo's title
     * @param caption
     *            the photo's caption
     * @param visible
     *            whether the title and caption show
     * @param viewerOption
     *            how the photo fills the page: the ordinal of an ImageView.ScaleType
     * @return the page
     */
    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean visible, int viewerOption)
    {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(VISIBLE, visible);
        args.putInt(VIEWER_OPTION, viewerOption);

        // The system recreates fragments through the no-argument constructor, so everything it
        // needs must travel in the arguments.
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);

        title = view.findViewById(R.id.title);
        title.setText(args.getString(TITLE));
        caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(CAPTION));
        // This runs after title and caption are found, so it changes the views as well as the
        // argument.
        setVisible(args.getBoolean(VISIBLE));

        ImageView photo = view.findViewById(R.id.photo);
        // The ordinal follows the order of ImageView.ScaleType's constants. A value out of range
        // throws ArrayIndexOutOfBoundsException.
        photo.setScaleType(ImageView.ScaleType.values()[args.getInt(VIEWER_OPTION)]);
        // The photo screen flips the title and caption of its pages when the photo is tapped.
        photo.setOnClickListener((View.OnClickListener)getActivity());

        String path = getPath();
        ImageLoadListener listener = new ImageLoadListener(photo, path);
        // The tag must be set before load, because a cached picture is handed to the listener
        // below, and the listener sets it only while the tag matches.
        photo.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(getActivity()).load(path, listener);
        if (drawable != null)
        {
            listener.onImageLoaded(drawable);
        }

        return view;
    }

    /**
     * @return the photo's path in the assets
     */
    String getPath()
    {
        return getArguments().getString(PATH);
    }

    /**
     * Shows or hides the title and caption, now and when the page's view is made again.
     * 
     * @param visible
     *            whether they show
     */
    void setVisible(boolean visible)
    {
        // The arguments bundle may be changed after attach, though setArguments may not be called
        // then.
        getArguments().putBoolean(VISIBLE, visible);
        // Before onCreateView has run, only the argument changes. Title and caption are always
        // found together, so checking one is enough.
        if (title != null)
        {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
