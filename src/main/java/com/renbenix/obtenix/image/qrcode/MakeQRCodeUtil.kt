package com.renbenix.obtenix.image.qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.renbenix.obtenix.log.Logger

/**
 * 生成二维码图片（黑色模块、白色底）
 */
object MakeQRCodeUtil {

    /**
     * margin is the quiet zone in modules. With useHighErrorCorrection the code survives up to
     * about 30 % damage (level H) instead of 15 % (level M), at the cost of denser modules.
     * Returns null for empty content or when the content cannot be encoded.
     */
    @JvmStatic
    fun generateQRCode(
        content: String?,
        width: Int,
        height: Int,
        margin: Int,
        useHighErrorCorrection: Boolean
    ): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) {
            Logger.error("qr content empty or size invalid:$width x $height")
            return null
        }
        return try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "utf-8",
                EncodeHintType.MARGIN to margin,
                EncodeHintType.ERROR_CORRECTION to
                        if (useHighErrorCorrection) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
            )
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = if (bitMatrix.get(x, y)) 0xff000000.toInt() else 0xffffffff.toInt()
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: WriterException) {
            Logger.error("qr encode failed:${e.message}")
            null
        }
    }
}
