package com.renbenix.obtenix.phone.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbenix.obtenix.log.Logger;

/**
 * 启动页大图加载：按屏幕尺寸采样解码，避免整张大图占用内存
 */
public class BitmapTool {

    /**
     * Decodes the drawable at a sample size that still covers the activity's screen and shows it
     * in the image view. A resource that cannot be decoded leaves the view unchanged.
     */
    public static void loadbitmap(ImageView imageView, int resId, Activity activity) {
        if (imageView == null || activity == null) {
            Logger.error("imageView or activity null");
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
        if (bitmap == null) {
            Logger.error("decode bitmap failed:" + resId);
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Largest power of two that keeps both sides at least the requested size; e.g. a 2160x3840
     * image on a 1080x1920 screen gives 2.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Makes the image view fill the screen and crops the picture to it, keeping its aspect ratio.
     */
    public static void clipping(ImageView imageView, Context context) {
        if (imageView == null || context == null) {
            Logger.error("imageView or context null");
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            imageView.setLayoutParams(params);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
