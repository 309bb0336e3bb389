package com.renbenix.obtenix.platform.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 水平镜像。返回新的图片，原图被回收，调用者应改用返回值。
     */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (mirrored != bitmap) {
            releaseBitmap(bitmap);
        }
        return mirrored;
    }

    /**
     * 释放图片内存，null或已回收的图片不做处理
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
