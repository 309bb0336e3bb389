package com.renbenix.obtenix.io

import android.graphics.Bitmap
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileOutputStream

object BitmapFileHelper {

    /**
     * Writes the bitmap as a JPEG (quality 100, as BmpOpt saves photos) into the upload temp
     * folder under a new time-stamped name. Null when the file cannot be written.
     */
    fun saveBitmapToFileForUpload(bitmap: Bitmap): File? {
        return try {
            val dir = FileStorageContext.getUploadTempFileDir()
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "upload_" + System.currentTimeMillis() + ".jpg")
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (written) file else null
        } catch (e: Exception) {
            Logger.errorEx(e)
            null
        }
    }
}
