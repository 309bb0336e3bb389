/*
 * Describes where a permission guide media file comes from: a source type plus the optional
 * package id, package-relative path and content root URL. The companion factories fill only the
 * fields each type uses. apkAsset sets none of them, remoteHttp sets all three, and remotePrefetch
 * leaves contentRootUrl null.
 */
package com.renbenix.obtenix.phone.permissionguide

data class PermissionGuideMediaSource(
    val type: PermissionGuideMediaSourceType,
    val packageId: String? = null,
    val packageRelativePath: String? = null,
    val contentRootUrl: String? = null,
) {
    companion object {
        fun apkAsset(): PermissionGuideMediaSource {
            return PermissionGuideMediaSource(type = PermissionGuideMediaSourceType.APK_ASSET)
        }

        /**
         * Resolving this source throws unless contentRootUrl ends with / and packageRelativePath
         * passes rejectUnsafePackagePath.
         */
        fun remoteHttp(
            packageId: String,
            packageRelativePath: String,
            contentRootUrl: String,
        ): PermissionGuideMediaSource {
            return PermissionGuideMediaSource(
                type = PermissionGuideMediaSourceType.REMOTE_HTTP,
                packageId = packageId,
                packageRelativePath = packageRelativePath,
                contentRootUrl = contentRootUrl,
            )
        }

        fun remotePrefetch(
            packageId: String,
            packageRelativePath: String,
        ): PermissionGuideMediaSource {
            return PermissionGuideMediaSource(
                type = PermissionGuideMediaSourceType.REMOTE_PREFETCH,
                packageId = packageId,
                packageRelativePath = packageRelativePath,
            )
        }
    }
}
