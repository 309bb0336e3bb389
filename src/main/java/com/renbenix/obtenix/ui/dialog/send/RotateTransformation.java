/*
 * Glide bitmap transformation that rotates an image by a fixed angle in degrees and keys the disk
 * cache on that angle.
 */
package com.renbenix.obtenix.ui.dialog.send;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.transformations.QmPicRotate";

    private float rotateAngle = 0f;

    public RotateTransformation(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
            int outWidth, int outHeight) {
        // Zero means no rotation, so the source bitmap is returned as is, with no copy made.
        if (rotateAngle == 0) {
            return toTransform;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);
        // Filtering smooths the rotated pixels. For 90 or 270 degrees, the result has its width
        // and height swapped.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The angle is part of the key: 90f appends "90.0" to ID, so each angle gets its own cache
        // entry.
        messageDigest.update((ID + rotateAngle).getBytes(Charset.forName("utf-8")));
    }
}
