package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (com.bm.library, bm-x/PhotoView, not served by Maven Central), the image
 * view of FirstUseFragment's guide pages (layout item_first_pic). The app calls only what an
 * ImageView has, so this is a plain ImageView; no pinch zoom or rotation.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
