/*
 * Decodes a QR code from a gallery image. It reads only the image bounds first, then loads a
 * downsampled ARGB_8888 bitmap and runs ZXing with a hybrid binarizer, then a global-histogram
 * binarizer. It falls back to ML Kit when the bounds are unreadable, the bitmap fails to load, or
 * both binarizers fail. The Bitmap and LuminanceSource overloads use the same two-binarizer chain
 * but return null instead of calling ML Kit.
 */
package com.renbenix.plugin.substitute.decoding

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.Binarizer
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import java.util.Hashtable
import java.util.Vector

/**
 * 仅用于静态图片（相册）扫码的解码器。
 *
 * 依赖顺序：
 * - 采样加载（宽高均不超过 1600px）
 * - 使用 ARGB_8888 Bitmap
 * - 使用 MultiFormatReader.decodeWithState
 * - 尝试 HybridBinarizer 然后 GlobalHistogramBinarizer
 * - 均失败时回退到 ML Kit
 */
object BitmapQrDecoder {
    private const val MAX_DECODE_BITMAP_SIZE = 1600

    fun decode(context: Context, uri: Uri): Result? {
        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This first pass only fills outWidth and outHeight, and it consumes the stream, so a
        // second stream is opened for the real load.
        context.contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input, null, bounds)
        }
        // Non-positive bounds, including when no stream could be opened, send the image straight
        // to ML Kit.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return decodeStaticImageWithMlKit(context, uri)
        }

        val bitmap = context.contentResolver.openInputStream(uri)?.use { input ->
            val options = BitmapFactory.Options().apply {
                inSampleSize = calculateInSampleSize(
                    width = bounds.outWidth,
                    height = bounds.outHeight
                )
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeStream(input, null, options)
        } ?: return decodeStaticImageWithMlKit(context, uri)

        return try {
            decode(BitmapLuminanceSource(bitmap)) {
                decodeStaticImageWithMlKit(context, uri)
            }
        } finally {
            // The bitmap is recycled after both ZXing attempts and any ML Kit fallback, because
            // the fallback reads from the uri rather than from this bitmap.
            bitmap.recycle()
        }
    }

    fun decode(bitmap: Bitmap): Result? {
        return decode(BitmapLuminanceSource(bitmap))
    }

    fun decode(source: LuminanceSource): Result? {
        return decode(source) { null }
    }

    internal fun decode(
        source: LuminanceSource,
        fallback: () -> Result?
    ): Result? {
        // Each binarizer gets a fresh reader, and the fallback runs only when both return null.
        return decodeWith(HybridBinarizer(source))
            ?: decodeWith(GlobalHistogramBinarizer(source))
            ?: fallback()
    }

    private fun decodeStaticImageWithMlKit(context: Context, uri: Uri): Result? {
        // ML Kit yields only text, so the Result carries no raw bytes or result points and is
        // labelled QR_CODE.
        return MlKitStaticQrDecoder.decode(context, uri)
            ?.let { Result(it, null, null, BarcodeFormat.QR_CODE) }
    }

    private fun decodeWith(binarizer: Binarizer): Result? {
        val reader = MultiFormatReader()
        reader.setHints(qrHints())
        return try {
            reader.decodeWithState(BinaryBitmap(binarizer))
        } catch (_: ReaderException) {
            null
        } finally {
            // Reset runs after both success and failure, clearing any state that decodeWithState
            // kept.
            reader.reset()
        }
    }

    private fun qrHints(): Hashtable<DecodeHintType, Any> {
        val formats = Vector<BarcodeFormat>().apply {
            add(BarcodeFormat.QR_CODE)
        }
        return Hashtable<DecodeHintType, Any>().apply {
            put(DecodeHintType.POSSIBLE_FORMATS, formats)
            put(DecodeHintType.TRY_HARDER, true)
        }
    }

    private fun calculateInSampleSize(width: Int, height: Int): Int {
        var sampleSize = 1
        var currentWidth = width
        var currentHeight = height
        // Halves both sides until neither exceeds 1600. For example, 4000x3000 becomes 2000x1500
        // at size 2, then 1000x750 at size 4, so 4 is returned.
        while (currentWidth > MAX_DECODE_BITMAP_SIZE || currentHeight > MAX_DECODE_BITMAP_SIZE) {
            sampleSize *= 2
            currentWidth /= 2
            currentHeight /= 2
        }
        return sampleSize
    }

}
