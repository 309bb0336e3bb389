/*
 * Loads permission guide media from bundled assets: images are decoded into bitmaps, and videos
 * are copied once into a cache file that can be played by path. An image type mismatch throws to
 * the caller, while a video mismatch, like every copy error, comes back as a failed Result. Read
 * and copy errors are logged before being returned as null or a failure.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

class PermissionGuideAssetResolver(private val context: Context) {
    /**
     * Returns null when the asset can't be opened or read, and also when BitmapFactory decodes
     * nothing from the stream.
     */
    fun decodeImage(mediaPath: PermissionGuideMediaPath): Bitmap? {
        if (mediaPath.mediaType != PermissionGuideMediaType.IMAGE) {
            throw PermissionGuideException("permission guide media is not image:${mediaPath.normalizedAssetPath}")
        }
        return runCatching {
            context.assets.open(mediaPath.normalizedAssetPath).use { BitmapFactory.decodeStream(it) }
        }.onFailure { error ->
            Logger.error(
                "permission guide image decode failed, source:${mediaPath.sourcePath}, " +
                    "asset:${mediaPath.normalizedAssetPath}, ex:${error.message}"
            )
        }.getOrNull()
    }

    fun prepareVideoCache(mediaPath: PermissionGuideMediaPath): Result<File> {
        if (mediaPath.mediaType != PermissionGuideMediaType.VIDEO) {
            return Result.failure(
                PermissionGuideException("permission guide media is not video:${mediaPath.normalizedAssetPath}")
            )
        }
        return runCatching {
            val cacheDir = File(context.cacheDir, "permission_guides")
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw PermissionGuideException("permission guide video cache mkdir failed:permission_guides")
            }
            // Any path gives 24 hex characters plus .mp4, and repeat calls for the same path land
            // on the same file.
            val targetFile = File(cacheDir, stableFileName(mediaPath.normalizedAssetPath) + ".mp4")
            // A non-empty file from an earlier call is reused without copying, while a zero-length
            // file is rewritten.
            if (targetFile.exists() && targetFile.length() > 0L) {
                return@runCatching targetFile
            }

            // Copying into a .tmp file first means the final name only appears once the copy has
            // finished.
            val tempFile = File(cacheDir, targetFile.name + ".tmp")
            context.assets.open(mediaPath.normalizedAssetPath).use { input ->
                FileOutputStream(tempFile).use { output -> input.copyTo(output) }
            }
            if (tempFile.length() <= 0L) {
                tempFile.delete()
                throw PermissionGuideException(
                    "permission guide video cache empty, source:${mediaPath.sourcePath}, " +
                        "asset:${mediaPath.normalizedAssetPath}"
                )
            }
            // Clears a leftover empty target that the reuse check skipped, before the rename.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            if (!tempFile.renameTo(targetFile)) {
                throw PermissionGuideException(
                    "permission guide video cache rename failed, source:${mediaPath.sourcePath}, " +
                        "asset:${mediaPath.normalizedAssetPath}, cache:${targetFile.name}"
                )
            }
            targetFile
        }.onFailure { error ->
            Logger.error(
                "permission guide video cache failed, source:${mediaPath.sourcePath}, " +
                    "asset:${mediaPath.normalizedAssetPath}, ex:${error.message}"
            )
        }
    }

    /**
     * SHA-256 gives 32 bytes, or 64 hex characters, and only the first 24 are kept as the name.
     */
    private fun stableFileName(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { byte -> "%02x".format(byte) }.take(24)
    }
}
