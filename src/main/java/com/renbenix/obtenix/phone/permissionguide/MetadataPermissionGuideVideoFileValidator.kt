/*
 * Decides whether a file is a usable video by reading its width and height metadata through
 * MediaMetadataRetriever, and returns false rather than throwing on any exception.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.media.MediaMetadataRetriever
import com.renbenix.obtenix.log.Logger
import java.io.File

class MetadataPermissionGuideVideoFileValidator : PermissionGuideVideoFileValidator {
    override fun isPlayableVideo(file: File): Boolean {
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(file.absolutePath)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
            // Missing, non-numeric or non-positive dimensions all count as unplayable, so a file
            // without a video track fails.
            width != null && width > 0 && height != null && height > 0
        } catch (ex: Exception) {
            Logger.error("permission guide video validation failed, file:${file.name}, ex:${ex.message}")
            false
        } finally {
            // Release sits in its own try so that a release error is only logged and the result
            // already computed is still returned.
            try {
                retriever?.release()
            } catch (ex: Exception) {
                Logger.error("permission guide video validation release failed:${ex.message}")
            }
        }
    }
}
