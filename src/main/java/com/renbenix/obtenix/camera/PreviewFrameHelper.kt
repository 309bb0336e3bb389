/*
 * Turns raw NV21 camera preview frames into JPEG data, either decoded back into an in-memory
 * Bitmap or written to a file. Both paths wrap the bytes in a YuvImage and compress the full frame
 * at quality 80. The Camera overload only reads the preview size from the camera parameters and
 * then delegates. Streams are closed in finally blocks, and close failures are logged rather than
 * thrown.
 */
package com.renbenix.obtenix.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera

import com.renbenix.obtenix.log.Logger

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 预览帧工具类
 *
 */
class PreviewFrameHelper {

    @Deprecated("")
    fun convertRawDataToBitMap(data: ByteArray?, camera: Camera): Bitmap? {
        val parameters = camera.parameters
        val size = parameters.previewSize

        // Only width and height are read here, so data must have been captured at the camera's
        // current preview size.
        return convertRawDataToBitMap(data, size.width, size.height)
    }

    @Deprecated("")
    fun convertRawDataToBitMap(data: ByteArray?, previewWidth: Int, previewHeight: Int): Bitmap? {
        var result: Bitmap? = null
        Logger.debug("convert start:" + System.currentTimeMillis())

        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        // With null strides, YuvImage works out the NV21 row strides from the width.
        val image = YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null)
        var stream: ByteArrayOutputStream? = null
        try {
            stream = ByteArrayOutputStream()
            // The Rect covers the whole frame, so a 640x480 frame becomes a single 640x480 JPEG
            // held in memory.
            image.compressToJpeg(Rect(0, 0, previewWidth, previewHeight), 80, stream)

            val temp = stream.toByteArray()
            val opts = BitmapFactory.Options()
            // RGB_565 stores 2 bytes per pixel instead of 4, so a 640x480 decode needs about 600
            // KB rather than 1.2 MB. decodeByteArray returns null if decoding fails.
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            result = BitmapFactory.decodeByteArray(temp, 0, temp.size, opts)

            Logger.debug("convert end:" + System.currentTimeMillis())
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger.debug("close ex:" + e.message)
                    e.printStackTrace()
                }
            }
        }

        return result
    }

    @Throws(IOException::class)
    fun saveRawDataAsJpegFile(data: ByteArray?, previewWidth: Int, previewHeight: Int, jpegPath: String?) {
        Logger.debug("save start:" + System.currentTimeMillis())

        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        val image = YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null)
        var stream: BufferedOutputStream? = null

        try {
            val jpegFile = File(jpegPath)
            // jpegPath must include a parent directory; any missing parent directories are
            // created, and an existing file at the path is overwritten.
            if (!jpegFile.getParentFile().exists()) {
                jpegFile.getParentFile().mkdirs()
            }
            stream = BufferedOutputStream(FileOutputStream(jpegFile))
            image.compressToJpeg(Rect(0, 0, previewWidth, previewHeight), 80, stream)
            stream.flush()
            // Closing here on success lets flush or close errors reach the caller as IOException;
            // the close in finally then covers only the failure paths.
            stream.close()

            Logger.debug("save end:" + System.currentTimeMillis())
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    Logger.debug("close ex:" + e.message)
                    e.printStackTrace()
                }

            }
        }
    }
}
