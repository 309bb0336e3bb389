/*
 * Contract for scoring how alike two bitmaps are, where -1 marks an unsupported comparison.
 */
package com.renbenix.obtenix.algorithm.imagesimilarity;

import android.graphics.Bitmap;

public interface IBitmapSimilarity {
    double SIMILARITY_NOT_SUPPORT = -1D;

    double calSimilarity(Bitmap bit1, Bitmap bit2);
}
