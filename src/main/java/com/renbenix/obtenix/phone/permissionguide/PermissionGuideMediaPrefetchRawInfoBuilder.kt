/*
 * Turns a remote-prefetch guide media path into a JSON string holding an object key and an expiry.
 * Gson serializes a private data class, and that class's field names become the JSON keys.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.google.gson.Gson

object PermissionGuideMediaPrefetchRawInfoBuilder {
    const val OBJECT_KEY_PREFIX = "baibaoxiang-apps/cjm-phone-app/permission-guide/"
    const val DEFAULT_EXPIRE_SECONDS = 3600L

    private val gson = Gson()

    fun buildRawInfo(mediaPath: PermissionGuideMediaPath): String {
        // Only sources of type REMOTE_PREFETCH are accepted; every other source type throws.
        if (mediaPath.source.type != PermissionGuideMediaSourceType.REMOTE_PREFETCH) {
            throw PermissionGuideException("permission guide media is not prefetch source")
        }
        // A null path and a blank path both fail with the same exception.
        val packageRelativePath = mediaPath.source.packageRelativePath
            ?.takeIf { it.isNotBlank() }
            ?: throw PermissionGuideException("permission guide prefetch media path missing")
        rejectUnsafePackagePath(packageRelativePath)
        // For example, a package path of x/y.mp4 gives the key OBJECT_KEY_PREFIX followed by
        // x/y.mp4, with expireSeconds set to 3600.
        return gson.toJson(
            ClientDynamicOssInfoForPermissionGuide(
                objectKey = "$OBJECT_KEY_PREFIX$packageRelativePath",
                expireSeconds = DEFAULT_EXPIRE_SECONDS
            )
        )
    }

    private data class ClientDynamicOssInfoForPermissionGuide(
        val objectKey: String,
        val expireSeconds: Long
    )
}
