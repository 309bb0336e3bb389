/*
 * Turns a remote guide media path into a download URL by dispatching on the source type. HTTP
 * sources are built locally by joining the content root and the validated package path. Prefetch
 * sources are resolved by asking the injected prefetch client for a file URL. APK asset sources
 * are not remote and cause an exception. Every failure surfaces as PermissionGuideException, never
 * as a null result.
 */
package com.renbenix.obtenix.phone.permissionguide

class PermissionGuideRemoteMediaUrlResolver(
    private val prefetchClient: PermissionGuideFileDownloadPrefetchClient =
        PermissionGuideActivityHistoryPrefetchClient(),
) {
    suspend fun resolveUrl(mediaPath: PermissionGuideMediaPath): String {
        return when (mediaPath.source.type) {
            PermissionGuideMediaSourceType.REMOTE_HTTP -> buildHttpUrl(mediaPath)
            PermissionGuideMediaSourceType.REMOTE_PREFETCH -> resolvePrefetchUrl(mediaPath)
            PermissionGuideMediaSourceType.APK_ASSET -> {
                throw PermissionGuideException(
                    "permission guide media source is not remote:${mediaPath.normalizedAssetPath}"
                )
            }
        }
    }

    private fun buildHttpUrl(mediaPath: PermissionGuideMediaPath): String {
        val source = mediaPath.source
        // A blank root or path is treated the same as a missing one.
        val contentRootUrl = source.contentRootUrl?.takeIf { it.isNotBlank() }
            ?: throw PermissionGuideException("permission guide http media root missing")
        val packagePath = source.packageRelativePath?.takeIf { it.isNotBlank() }
            ?: throw PermissionGuideException("permission guide http media path missing")
        // The URL is plain concatenation, so the trailing / is required: a root ending in /media/
        // plus pkg/a.png yields /media/pkg/a.png.
        if (!contentRootUrl.endsWith("/")) {
            throw PermissionGuideException(
                "permission guide http media root must end with /:$contentRootUrl",
            )
        }
        rejectUnsafePackagePath(packagePath)
        return contentRootUrl + packagePath
    }

    private suspend fun resolvePrefetchUrl(mediaPath: PermissionGuideMediaPath): String {
        val result = prefetchClient.requestFileUrl(
            PermissionGuideMediaPrefetchRawInfoBuilder.buildRawInfo(mediaPath),
        )
        // Both a failed call and a success with a null or blank fileUrl throw; the message carries
        // retCode, which may be null.
        if (!result.success || result.fileUrl.isNullOrBlank()) {
            throw PermissionGuideException(
                "permission guide media prefetch failed retCode=${result.retCode}, path:" +
                    mediaPath.source.packageRelativePath,
            )
        }
        // The isNullOrBlank check above lets the compiler treat fileUrl as non-null here.
        return result.fileUrl
    }
}
