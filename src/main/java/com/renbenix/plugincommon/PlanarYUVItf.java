package com.renbenix.plugincommon;

import android.graphics.Bitmap;

/**
 * A luminance source over a YUV preview frame that can draw its cropped area as a greyscale
 * bitmap (the picture shown with a decoded barcode).
 */
public interface PlanarYUVItf {

    Bitmap renderCroppedGreyscaleBitmap();
}
