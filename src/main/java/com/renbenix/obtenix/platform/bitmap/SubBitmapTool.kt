/*
 * Decodes images from file paths or content URIs into bitmaps, downscaling and turning them
 * upright. The sized paths decode twice: a bounds-only pass reads the dimensions, a sample size is
 * computed from them, and a second pass decodes the pixels. The EXIF orientation is then read from
 * a separate read of the same source, added to a caller-supplied extra angle, and applied by
 * rotateBitmap. The object holds no mutable state, so calls share nothing but the @Synchronized
 * lock. It also has two ImageView helpers that size a view to the screen width and recycle its
 * background bitmap.
 */
package com.renbenix.obtenix.platform.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView

import androidx.exifinterface.media.ExifInterface

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.common.BitmapTool

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import kotlin.jvm.JvmStatic

object SubBitmapTool {
    private const val QR_WIDTH = 200
    private const val QR_HEIGHT = 200
    /**
     * Produces a bitmap of exactly width x height, or one that fits inside that box when
     * isEqualRatio is true, because the smaller scale factor is then used on both axes. For
     * example, a 1000x500 decode with a 400x400 target gives scaleW 0.4 and scaleH 0.8, so both
     * become 0.4 and the result is 400x200. It returns null if the file cannot be decoded or the
     * decode runs out of memory.
     */
    fun zoomBitmap(imageFile: String?, width: Int, height: Int, isEqualRatio: Boolean): Bitmap? {
        val options = BitmapFactory.Options()

        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels, so the sample size can be chosen before any real memory is used.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile, options)

        options.inSampleSize =
            calculateInSampleSize(options.outWidth, options.outHeight, width, height)

        options.inJustDecodeBounds = false
        options.inPurgeable = true
        options.inInputShareable = true

        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(imageFile, options)
        } catch (_: OutOfMemoryError) {
        }
        if (bitmap == null) return null

        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        val newWidth = width
        val newHeight = height
        val matrix = Matrix()
        var scaleW = newWidth.toFloat() / srcWidth
        var scaleH = newHeight.toFloat() / srcHeight
        if (isEqualRatio) {
            // Keeping the smaller factor means neither side of the result goes past its target.
            if (scaleW > scaleH) {
                scaleW = scaleH
            } else {
                scaleH = scaleW
            }
            matrix.postScale(scaleW, scaleH)
        } else {
            matrix.postScale(scaleW, scaleH)
        }
        val clipBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true)
        // The sampled intermediate is freed here, unless createBitmap handed it back unscaled.
        if (bitmap !== clipBitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        System.gc()
        return clipBitmap
    }

    /**
     * 根据路径返回一个位图
     */
    fun getBitmap(imageFile: String?): Bitmap? {
        // An out-of-memory error is logged and turned into null, and an unreadable path also ends
        // up as null.
        try {
            return BitmapFactory.decodeFile(imageFile)
        } catch (e: OutOfMemoryError) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Opens the URI twice, because the first stream is used up by decoding and EXIF must be read
     * from the start of a new one. The image is decoded at full size with no sampling. If the
     * second open returns null, the unrotated bitmap is returned, and any exception gives null.
     */
    fun getBitmapWithDegreeFix(context: Context, imageUri: Uri, extraDegree: Int): Bitmap? {
        return try {
            val bitmap = context.contentResolver.openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it)
            }
            context.contentResolver.openInputStream(imageUri)?.use {
                val degree = readPictureDegree(it) + extraDegree
                Logger.info("degree:$degree,${extraDegree}")
                rotateBitmap(bitmap, degree)
            } ?: bitmap
        } catch (ex: Exception) {
            Logger.error("ex:${ex.stackTraceToString()}")
            null
        }
    }

    /**
     * Bounds the decode to 720x1080 and adds no extra rotation.
     */
    fun getSmallBitmap(filePath: String): Bitmap? {
        return getSmallBitmapWithDegreeFix(
            filePath = filePath,
            reqWidth = 720,
            reqHeight = 1080,
            extraDegree = 0,
        )
    }

    fun getSmallBitmapWithDegressFix1920_1080(
        context: Context,
        imageUri: Uri,
        extraDegree: Int,
    ): Bitmap? {
        // When the second open returns null, the sampled bitmap is returned unrotated. Only
        // FileNotFoundException is caught here, which turns into null; failures inside
        // decodeBitmapWithSize are already caught there.
        return getSmallBitmapWithDegressFixAndWidthHeightScale(
            context = context,
            imageUri = imageUri,
            extraDegree = extraDegree,
            width = 1920,
            height = 1080,
        )
    }

    fun getSmallBitmapWithDegressFixAndWidthHeightScale(
        context: Context,
        imageUri: Uri,
        extraDegree: Int,
        width: Int,
        height: Int,
    ): Bitmap? {
        try {
            val bitmap = decodeBitmapWithSize(
                context = context,
                imageUri = imageUri,
                reqWidth = width,
                reqHeight = height,
            )
            return context.contentResolver.openInputStream(imageUri)?.use {
                val degree = readPictureDegree(it) + extraDegree
                Logger.info("degree:$degree,${extraDegree}")
                rotateBitmap(bitmap, degree)
            } ?: bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Logger.error("ex:${e.message}")
        }
        return null
    }

    private fun getSmallBitmapWithDegreeFix(
        filePath: String,
        reqWidth: Int,
        reqHeight: Int,
        extraDegree: Int
    ): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        // Returns null before EXIF is read if the sampled decode fails.
        val image = BitmapFactory.decodeFile(filePath, options) ?: return null

        val degree = readPictureDegree(filePath) + extraDegree
        Logger.info("degree:${degree},${extraDegree}")
        return rotateBitmap(image, degree)
    }

    /**
     * Wraps the URI in a lambda so the stream-based overload can open a fresh stream for each
     * pass. Any exception is logged and turned into null.
     */
    private fun decodeBitmapWithSize(
        context: Context,
        imageUri: Uri,
        reqWidth: Int,
        reqHeight: Int,
    ): Bitmap? {
        try {
            return decodeBitmapWithSize(
                createSource = {
                    context.contentResolver.openInputStream(imageUri)
                },
                reqWidth = reqWidth,
                reqHeight = reqHeight,
            )
        } catch (e: Exception) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * createSource is called twice and must return a new stream positioned at the start each time.
     * The first stream is used only for the bounds pass, and the second one yields the bitmap.
     */
    private fun decodeBitmapWithSize(
        createSource: () -> InputStream?,
        reqWidth: Int,
        reqHeight: Int,
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        createSource()?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        return createSource()?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
    }

    /**
     * 读取图片旋转的角度
     *
     * @param filePath filePath
     * @return 旋转的角度
     */
    fun readPictureDegree(filePath: String): Int {
        // A file that ExifInterface cannot read counts as unrotated and gives 0.
        val exif = try {
            ExifInterface(filePath)
        } catch (e: IOException) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
            return readPictureDegreeByExif(null)
        }
        return readPictureDegreeByExif(exif)
    }

    @JvmStatic
    fun readPictureDegree(inputStream: InputStream): Int {
        val exif = try {
            ExifInterface(inputStream)
        } catch (e: IOException) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
            return readPictureDegreeByExif(null)
        }
        return readPictureDegreeByExif(exif)
    }

    /**
     * Only the three pure-rotation orientation values map to an angle. A missing tag defaults to
     * ORIENTATION_NORMAL, and it gives 0, as do mirrored or transposed values and any read error.
     */
    private fun readPictureDegreeByExif(exifInterface: ExifInterface?): Int {
        if (exifInterface == null) return 0

        val orientation = try {
            exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
            return 0
        }
        val rotationAngle: Int = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        return rotationAngle
    }

    /**
     * 返回一个选择角度的bitmap
     *
     * @param bmp    位图
     * @param degree 角度
     * @return 返回一个选择角度的bitmap
     */
    private fun rotateBitmap(bmp: Bitmap?, degree: Int): Bitmap? {
        // The caller's bitmap is returned as-is when degree is 0. Otherwise a new bitmap is made
        // and the source is not recycled. A sum such as 270 + 90 = 360 is not 0, so it still
        // creates a new copy with the same orientation.
        if (bmp == null) return null
        if (degree == 0) return bmp

        val width = bmp.width
        val height = bmp.height
        val matrix = Matrix()

        matrix.postRotate(degree.toFloat())
        // Because createBitmap sizes its output from the transformed rectangle, a 90 or 270 degree
        // turn swaps the width and height.
        val resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
        return resizeBmp
    }

    /**
     * 封装好的计算InSampleSize值的函数
     *
     * @param options   options
     * @param reqWidth  reqWidth
     * @param reqHeight reqHeight
     * @return 计算InSampleSize值
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // 原始图片的高宽
        val originalHeight = options.outHeight
        val originalWidth = options.outWidth
        var inSampleSize = 1

        // 判断是否需要进行压缩；待压缩图片大于目标尺寸时，才需要进行缩放
        if (originalHeight > reqHeight || originalWidth > reqWidth) {

            // 高宽与目标高宽的比率,取较大的那个
            // 宽或高的缩略大小
            val heightRatio = Math.round(originalHeight.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(originalWidth.toFloat() / reqWidth.toFloat())
            // Each ratio is rounded and the larger one wins. For example, a 4000x3000 image with a
            // 720x1080 target gives heightRatio round(2.78) = 3 and widthRatio round(5.56) = 6, so
            // the sample size is 6. Rounding down can leave one side a little below its target,
            // for example 1500 / 1000 = 1.5 rounds to 2.
            inSampleSize = if (heightRatio < widthRatio) widthRatio else heightRatio
        }
        return inSampleSize
    }

    /**
     * 裁剪图片根据屏幕宽度放大、裁剪图片
     *
     * @param iv iv
     */
    fun clipping(iv: ImageView, context: Context) {
        // Sets the view to the screen width with a match_parent height and caps its height at five
        // times the screen width. This changes only the view's layout, not the bitmap.
        iv.adjustViewBounds = true// 设置此ImageView调整边界以保持图片原始的宽高比
        iv.scaleType = ImageView.ScaleType.FIT_XY// 放大、缩小、拉伸图片

        val lp: ViewGroup.LayoutParams = iv.layoutParams
        val screenWidth = BitmapTool.getScreenWidth(context)
        // 设置宽
        lp.width = screenWidth
        lp.height = -1// android:layout_height="match_parent"
        iv.layoutParams = lp
        // 设置宽高允许的最大值
        iv.maxWidth = screenWidth
        iv.maxHeight = screenWidth * 5
    }

    /**
     * 获取并回收imageview的背景图片
     *
     * @param iv iv
     */
    @Synchronized
    fun recycleBackground(iv: ImageView) {
        // The cast throws if the background is null or is not a BitmapDrawable. After the recycle,
        // the drawable still refers to the dead bitmap, so the view must not draw it again. Since
        // @Synchronized locks the SubBitmapTool object, calls to this method run one at a time.
        val drawable = iv.background as BitmapDrawable
        val bitmap = drawable.bitmap
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()// 当不再被使用时调用recycle()方法来确定其内存可以被释放，而且bmp将被标记为dead
        }
        System.gc()
    }

    /**
     * 计算scale缩放值
     *
     * @param realW realW
     * @param realH realH
     * @param newW  newW
     * @param newH  newH
     * @return 计算scale缩放值
     */
    private fun calculateInSampleSize(
        realW: Int,
        realH: Int,
        newW: Int,
        newH: Int
    ): Int {
        var inSampleSize = 1

        // 判断是否需要进行压缩；待压缩图片大于目标尺寸时，才需要进行缩放
        if (realH > newH || realW > newW) {

            // 高宽与目标高宽的比率,取较大的那个
            // 宽或高的缩略大小
            val rw = realW.toFloat() / newW
            val rh = realH.toFloat() / newH
            val ratio = if (rw > rh) rw else rh
            // Ratios below 3 are truncated, ratios from 3 up to 6.5 give 4, from 6.5 up to 8 give
            // 8, and 8 or more are truncated again. For example, 2.5 gives 2, 5 gives 4, 7 gives 8
            // and 10 gives 10. A ratio just above 1 gives 1, so no sampling takes place.
            if (ratio < 3) {
                inSampleSize = ratio.toInt()
            } else if (ratio < 6.5) {
                inSampleSize = 4
            } else if (ratio < 8) {
                inSampleSize = 8
            } else {
                inSampleSize = ratio.toInt()
            }
        }
        return inSampleSize
    }
}
