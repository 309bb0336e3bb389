/*
 * Contract for suspending downloads of a URL into a file, capped at maxBytes.
 */
package com.renbenix.obtenix.phone.permissionguide

import java.io.File

interface PermissionGuideRemoteFileDownloader {
    suspend fun download(
        url: String,
        destFile: File,
        maxBytes: Long,
    ): PermissionGuideRemoteDownloadResult
}
