/*
 * Writes a single file or a whole folder tree into one zip archive, recursing from the source down
 * through every subfolder. zipFolder splits the source into its parent directory and its own name,
 * and zipFiles rebuilds each path from those two parts. zipFolder logs any exception and returns
 * false.
 */
package com.renbenix.obtenix.io.zip

import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipHelper {
    fun zipFolder(srcDirOrFile: File, zipOutFile: File?): Boolean {
        try {
            ZipOutputStream(FileOutputStream(zipOutFile)).use { zos ->
                val srcFileParentName = srcDirOrFile.parent + File.separator
                zipFiles(srcFileParentName, srcDirOrFile.name, zos)
                zos.finish()
                return true
            }
        } catch (e: Exception) {
            Logger.error("ex:" + e.message)
            e.printStackTrace()
            return false
        }
    }

    @Throws(IOException::class)
    private fun zipFiles(srcFileParentName: String, srcFileName: String, zipOutputSteam: ZipOutputStream?) {
        if (zipOutputSteam == null) return

        val file = File(srcFileParentName + srcFileName)

        // A single source file has no '/' in its name, so substringAfter keeps the whole name as
        // the entry.
        if (file.isFile) {
            // Entry names keep the path below the zipped folder, without the folder's own name.
            val zipEntry = ZipEntry(srcFileName.substringAfter('/'))
            FileInputStream(file).use { inputStream ->
                zipOutputSteam.putNextEntry(zipEntry)

                var len = 0
                val buffer = ByteArray(10 * 1024 * 1024)

                while ((inputStream.read(buffer)).also { len = it } != -1) {
                    zipOutputSteam.write(buffer, 0, len)
                }

                zipOutputSteam.closeEntry()
            }
        } else {
            val fileList = file.list()

            // 如果是空文件夹，显式加入 ZIP
            if (fileList.size <= 0) {
                zipOutputSteam.putNextEntry(ZipEntry(srcFileName.substringAfter('/') + File.separator))
                zipOutputSteam.closeEntry()
            }

            for (fileName in fileList) {
                // Child names are joined with '/', so zipping folder photos that holds 2020/a.jpg
                // passes photos/2020/a.jpg, which the file branch turns into entry 2020/a.jpg.
                zipFiles(srcFileParentName, "$srcFileName/$fileName", zipOutputSteam)
            }
        }
    }
}
