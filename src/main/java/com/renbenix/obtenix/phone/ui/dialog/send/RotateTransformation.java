/*
 * Glide bitmap transformation that rotates a loaded image by a fixed angle in degrees and adds
 * that angle to Glide's disk cache key.
 */
package com.renbenix.obtenix.phone.ui.dialog.send;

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
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
        // An angle of exactly 0 returns the input bitmap itself, with no copy made.
        if (rotateAngle == 0f) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateAngle);

        // The whole source is drawn through the rotation matrix with filtering. Width and height
        // swap at 90 and 270, so 400x300 becomes 300x400; outWidth and outHeight are not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The angle is appended as a float, e.g. 90 adds "90.0" after the ID, so each angle gets
        // its own disk cache entry.
        messageDigest.update((ID + rotateAngle).getBytes(Charset.forName("utf-8")));
    }
}
