/*
 * Turns a permission-guide media path into a decoded image or a ready video file, choosing how by
 * the media type and then by the source type. Bundled assets go through the asset resolver. Remote
 * images are fetched with OkHttp and decoded in memory. Remote videos get their URL from the URL
 * resolver and are handed to the media cache. Every failure becomes a Failed result carrying a
 * reason string, so callers never see an exception from these entry points.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import android.graphics.BitmapFactory
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The default media cache lives at filesDir/permission_guide/media_cache.
 */
const val PermissionGuideRemoteRepositoryCacheDirName = "permission_guide"

class PermissionGuideMediaResolver(
    context: Context,
    private val assetResolver: PermissionGuideAssetResolver = PermissionGuideAssetResolver(context.applicationContext),
    private val remoteUrlResolver: PermissionGuideRemoteMediaUrlResolver = PermissionGuideRemoteMediaUrlResolver(),
    private val mediaCache: PermissionGuideMediaCache = PermissionGuideMediaCache(
        File(File(context.applicationContext.filesDir, PermissionGuideRemoteRepositoryCacheDirName), "media_cache")
    ),
    private val okHttpClient: OkHttpClient = OkhttpClientFactory.getOkHttpClientDefaultInstance()
) {

    companion object {
        /** 图片大小提醒阈值：超过记录日志，不阻断业务 */
        const val IMAGE_WARN_BYTES: Long = 2L * 1024L * 1024L
    }

    /**
     * A path whose type is not IMAGE is rejected before any I/O. Asset decoding runs on the IO
     * dispatcher, and a null bitmap becomes the fixed reason asset_decode_failed.
     */
    suspend fun loadImage(mediaPath: PermissionGuideMediaPath): PermissionGuideImageLoadResult {
        if (mediaPath.mediaType != PermissionGuideMediaType.IMAGE) {
            return PermissionGuideImageLoadResult.Failed("not_image")
        }
        // Both remote source types share one loader, so they differ only in what the URL resolver
        // returns.
        return when (mediaPath.source.type) {
            PermissionGuideMediaSourceType.APK_ASSET -> {
                val bitmap = withContext(Dispatchers.IO) {
                    assetResolver.decodeImage(mediaPath)
                }
                if (bitmap != null) {
                    PermissionGuideImageLoadResult.Ready(bitmap)
                } else {
                    PermissionGuideImageLoadResult.Failed("asset_decode_failed")
                }
            }
            PermissionGuideMediaSourceType.REMOTE_HTTP,
            PermissionGuideMediaSourceType.REMOTE_PREFETCH -> loadRemoteImage(mediaPath)
        }
    }

    /**
     * Mirrors loadImage for videos: only the VIDEO type passes, and the result is a local File.
     */
    suspend fun prepareVideo(mediaPath: PermissionGuideMediaPath): PermissionGuideVideoLoadResult {
        if (mediaPath.mediaType != PermissionGuideMediaType.VIDEO) {
            return PermissionGuideVideoLoadResult.Failed("not_video")
        }
        return when (mediaPath.source.type) {
            PermissionGuideMediaSourceType.APK_ASSET -> {
                val file = withContext(Dispatchers.IO) {
                    // getOrNull folds any asset-copy failure into null, which maps to
                    // asset_cache_failed.
                    assetResolver.prepareVideoCache(mediaPath).getOrNull()
                }
                if (file != null) {
                    PermissionGuideVideoLoadResult.Ready(file)
                } else {
                    PermissionGuideVideoLoadResult.Failed("asset_cache_failed")
                }
            }
            PermissionGuideMediaSourceType.REMOTE_HTTP,
            PermissionGuideMediaSourceType.REMOTE_PREFETCH -> prepareRemoteVideo(mediaPath)
        }
    }

    /**
     * The whole fetch runs on the IO dispatcher because execute() blocks the calling thread.
     */
    private suspend fun loadRemoteImage(mediaPath: PermissionGuideMediaPath): PermissionGuideImageLoadResult = withContext(
        Dispatchers.IO
    ) {
        runCatching {
            val url = remoteUrlResolver.resolveUrl(mediaPath)
            val request = Request.Builder().url(url).build()
            // use closes the response, and with it the body, on both the return and the throw
            // paths.
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw PermissionGuideException("permission guide image http failed:${response.code}")
                }
                val body = response.body ?: throw PermissionGuideException("permission guide image body null")
                // contentLength is -1 when the server sends no length, and then this first check
                // cannot warn.
                val contentLength = body.contentLength()
                if (contentLength > IMAGE_WARN_BYTES) {
                    Logger.warn(
                        "permission guide image large bytes:${contentLength} path:${mediaPath.source.packageRelativePath}"
                    )
                }
                val bytes = body.bytes()
                // The second check uses the real byte count. For example, a 3 MB chunked reply
                // gives -1 above, but 3145728 > 2097152 here, so it still warns. Large images are
                // only logged and are still decoded.
                if (bytes.size > IMAGE_WARN_BYTES) {
                    Logger.warn(
                        "permission guide image large decoded bytes:${bytes.size} path:${mediaPath.source.packageRelativePath}"
                    )
                }
                // decodeByteArray returns null for data it cannot decode, and that is turned into
                // an exception so it reaches the shared failure branch.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    ?: throw PermissionGuideException(
                        "permission guide image decode failed:${mediaPath.source.packageRelativePath}"
                    )
                bitmap
            }
        }.fold(
            onSuccess = { PermissionGuideImageLoadResult.Ready(it) },
            onFailure = {
                Logger.error(
                    "permission guide remote image failed, path:${mediaPath.source.packageRelativePath}, ex:${it.message}"
                )
                PermissionGuideImageLoadResult.Failed(it.message ?: "remote_image_failed")
            }
        )
    }

    /**
     * getOrThrow rethrows the cache's failure inside runCatching, so URL and cache errors share
     * one log line and one Failed mapping, with a fixed fallback reason when the message is null.
     */
    private suspend fun prepareRemoteVideo(mediaPath: PermissionGuideMediaPath): PermissionGuideVideoLoadResult = runCatching {
        val url = remoteUrlResolver.resolveUrl(mediaPath)
        mediaCache.prepareRemoteVideo(mediaPath, url).getOrThrow()
    }.fold(
        onSuccess = { PermissionGuideVideoLoadResult.Ready(it) },
        onFailure = {
            Logger.error(
                "permission guide remote video failed, path:${mediaPath.source.packageRelativePath}, ex:${it.message}"
            )
            PermissionGuideVideoLoadResult.Failed(it.message ?: "remote_video_failed")
        }
    )
}
