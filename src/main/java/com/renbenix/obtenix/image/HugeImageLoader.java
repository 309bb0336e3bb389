/*
 * Decodes an image file downsampled so that its pixel size fits a caller-given bound, which limits
 * bitmap memory. loadImage decodes only the bounds first, picks a power-of-two sample size,
 * optionally logs estimated memory, then decodes the pixels. getMaxTextureSize separately asks
 * OpenGL for its texture limit and falls back to 4096.
 */
package com.renbenix.obtenix.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.renbenix.obtenix.log.Logger;

import java.io.File;

/**
 * 正确地加载大图片，防止内存溢出(OutOfMemoryError: bitmap exceeded size limit)
 */
public class HugeImageLoader {
    private static final int DEFAULT_MAX_IMAGE_SIZE = 4096;

    /**
     * 是否输出调试日志
     */
    public static boolean DEBUG;

    /**
     * get max texture size
     */
    public static int getMaxTextureSize() {
        int[] maxSize = new int[1];
        try {
            new GLES20();
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            // If no value above zero was written, for example when no GL context is current on
            // this thread, the default is returned.
            if (maxSize[0] > 0) {
                return maxSize[0];
            }
        } catch (Exception ignore) {}

        // Safe minimum default size
        return DEFAULT_MAX_IMAGE_SIZE;
    }

    /**
     * 加载图片
     *
     * @param file 文件路径
     * @param maxWidth 允许的最大宽度
     * @param maxHeight 允许的最大高度
     * @return 解码后的Bitmap
     */
    public static Bitmap loadImage(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // 计算采样率
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        if (DEBUG) {
            Runtime info = Runtime.getRuntime();
            int ow = options.outWidth;
            int oh = options.outHeight;
            int s = options.inSampleSize;
            String fz = String.valueOf(file);
            // The estimate assumes 4 bytes per pixel: 4000x3000 gives 46875k, and with a sample
            // size of 2 the log shows 46875/2/2 = 11718k.
            int origSizeKByte = ow * oh * 4 / 1024;
            Logger.debug("loadImage(\n" +
                    "\t'" + fz + "', " + ow + "x" + oh + ", max=" + maxWidth + "x" + maxHeight + ", size=" + origSizeKByte + "k, \n" +
                    "\tmemory(total/free/avail)=(" + info.totalMemory() / 1024 +"k," + info.freeMemory() / 1024 + "k," + info.maxMemory() / 1024 + "k)" +
                    " ) " + "\n" +
                    "\t==> " + ow / s + "x" + oh / s + ", size=" + origSizeKByte / s / s + "k, scale=" + s);
        }

        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 计算采样率
     *
     * @param options 图片参数
     * @param reqWidth 需要的宽度
     * @param reqHeight 需要的高度
     * @return 输出图片的原始图片的采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;
        int inSampleSize = 1;

        // The dimensions are halved until both fit. For 5000x3000 into 2048x2048, 2500x1500 is
        // still too wide and 1250x750 fits, so 4 is returned. If the bounds decode failed,
        // outWidth and outHeight are -1 and 1 is returned.
        while (originalHeight > reqHeight || originalWidth > reqWidth) {
            originalHeight /= 2;
            originalWidth /= 2;
            inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
