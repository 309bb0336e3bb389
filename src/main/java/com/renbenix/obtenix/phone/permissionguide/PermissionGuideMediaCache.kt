/*
 * Downloads remote permission-guide videos into an on-disk cache split by package and returns the
 * cached file. prepareRemoteVideo checks the media path first. It reuses a cached file if its size
 * is within the limit and the validator accepts it. Otherwise it downloads to a temp file, checks
 * size and playability, and renames the file into place. It then prunes the cache toward
 * maxTotalBytes. Directory and file names are stableFileName hashes, so cacheFileFor gets the same
 * path without touching disk. Package directory modification times give the recency order for
 * eviction.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.log.Logger
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

 class PermissionGuideMediaCache(
  private val cacheRoot: File,
  private val downloader: PermissionGuideRemoteFileDownloader = OkHttpPermissionGuideRemoteFileDownloader(),
  private val videoValidator: PermissionGuideVideoFileValidator = MetadataPermissionGuideVideoFileValidator(),
  private val maxVideoBytes: Long = MAX_VIDEO_BYTES,
  private val maxTotalBytes: Long = MAX_TOTAL_BYTES
) {
  suspend fun prepareRemoteVideo(
    mediaPath: PermissionGuideMediaPath,
    downloadUrl: String
  ): Result<File> {
    if (mediaPath.mediaType != PermissionGuideMediaType.VIDEO) {
      return Result.failure(PermissionGuideException("permission guide media is not video"))
    }
    if (mediaPath.source.type == PermissionGuideMediaSourceType.APK_ASSET) {
      return Result.failure(PermissionGuideException("permission guide media is not remote video"))
    }
    val packageId = mediaPath.source.packageId?.takeIf { it.isNotBlank() }
      ?: return Result.failure(PermissionGuideException("permission guide media packageId missing"))
    val packagePath = mediaPath.source.packageRelativePath?.takeIf { it.isNotBlank() }
      ?: return Result.failure(PermissionGuideException("permission guide media package path missing"))
    rejectUnsafePackagePath(packagePath)
    return withContext(Dispatchers.IO) {
      runCatching {
        val packageDir = packageDir(packageId)
        if (!packageDir.exists() && !packageDir.mkdirs()) {
          throw PermissionGuideException("permission guide media cache mkdir failed package:$packageId")
        }
        // The name hashes "VIDEO:<relative path>", so the same path in the same package always
        // maps to the same file.
        val target = File(packageDir, stableFileName("${mediaPath.mediaType.name}:$packagePath") + mediaPath.mediaType.extension)
        if (target.exists()) {
          val length = target.length()
          if (length in 1..maxVideoBytes) {
            if (videoValidator.isPlayableVideo(target)) {
              // Touching the package directory marks it recently used, which pushes it later in
              // pruneCache's eviction order.
              packageDir.setLastModified(System.currentTimeMillis())
              return@runCatching target
            }
            if (!target.delete()) {
              throw PermissionGuideException("permission guide media invalid cache delete failed:${target.name}")
            }
          }
        }
        if (target.exists() && !target.delete()) {
          throw PermissionGuideException("permission guide media stale cache delete failed:${target.name}")
        }
        // Download into a temporary file first and only move it into place once it is validated.
        val tmp = File(packageDir, "${target.name}.tmp-${System.nanoTime()}")
        val result = downloader.download(downloadUrl, tmp, maxVideoBytes)
        if (!result.success || tmp.length() <= 0L) {
          tmp.delete()
          throw PermissionGuideException(
            "permission guide media download failed path:$packagePath reason:${result.failureReason} httpCode:${result.httpCode} bytes:${result.bytes}"
          )
        }
        // Size is checked again here instead of relying on the downloader's limit argument.
        if (tmp.length() > maxVideoBytes) {
          val tmpBytes = tmp.length()
          tmp.delete()
          throw PermissionGuideException("permission guide media exceeds max bytes path:$packagePath bytes:$tmpBytes")
        }
        if (!videoValidator.isPlayableVideo(tmp)) {
          tmp.delete()
          throw PermissionGuideException("permission guide media video validation failed path:$packagePath")
        }
        if (!tmp.renameTo(target)) {
          tmp.delete()
          throw PermissionGuideException("permission guide media cache rename failed:${target.name}")
        }
        packageDir.setLastModified(System.currentTimeMillis())
        // Pruning runs only after a successful download, because cache hits add no bytes.
        pruneCache(packageDir)
        target
      }.onFailure { error ->
        Logger.error("permission guide media cache failed, path:$packagePath, ex:${error.message}")
      }
    }
  }

  /**
   * Gives the same path prepareRemoteVideo uses. It throws instead of returning a failure, skips
   * the media-type checks and creates no directory.
   */
  fun cacheFileFor(mediaPath: PermissionGuideMediaPath): File {
    val packageId = mediaPath.source.packageId?.takeIf { it.isNotBlank() }
      ?: throw PermissionGuideException("permission guide media packageId missing")
    val packagePath = mediaPath.source.packageRelativePath?.takeIf { it.isNotBlank() }
      ?: throw PermissionGuideException("permission guide media package path missing")
    rejectUnsafePackagePath(packagePath)
    return File(packageDir(packageId), stableFileName("${mediaPath.mediaType.name}:$packagePath") + mediaPath.mediaType.extension)
  }

  private fun packageDir(packageId: String): File = File(cacheRoot, stableFileName(packageId))

  // Evicts the oldest package directories until the cache fits, always keeping the current
  // package and the most recently used other one.
  private fun pruneCache(currentPackageDir: File) {
    runCatching {
      // A null listFiles result, such as a missing root, becomes an empty list, so nothing is
      // evicted.
      val packageDirs = cacheRoot.listFiles { file -> file.isDirectory }?.toList().orEmpty()
      val latest = packageDirs
        .filter { it.name != currentPackageDir.name }
        .maxByOrNull { it.lastModified() }
      // Example: with dirs A (current), B (newest other) and C, only C can be evicted.
      val keepNames = setOfNotNull(currentPackageDir.name, latest?.name)
      // The total covers everything under the root, including loose files that are never deleted.
      var total = directorySize(cacheRoot)
      packageDirs
        .sortedBy { it.lastModified() }
        .filter { it.name !in keepNames }
        .forEach { dir ->
          if (total <= maxTotalBytes) return@forEach
          val size = directorySize(dir)
          // The size is subtracted only if the whole directory was deleted; a failed delete leaves
          // the total unchanged.
          if (dir.deleteRecursively()) {
            total -= size
          }
        }
      if (total > maxTotalBytes) {
        Logger.warn("permission guide media cache still over limit bytes:$total")
      }
    }.onFailure { error ->
      Logger.warn("permission guide media cache prune failed:${error.message}")
    }
  }

  private fun directorySize(file: File): Long {
    if (!file.exists()) return 0L
    if (file.isFile) return file.length()
    return (file.listFiles().orEmpty()).sumOf { child -> directorySize(child) }
  }

  companion object {
    /**
     * 10 MiB, or 10,485,760 bytes, per video.
     */
    const val MAX_VIDEO_BYTES: Long = 10L * 1024L * 1024L
    /**
     * 50 MiB, or 52,428,800 bytes, for the whole cache root.
     */
    const val MAX_TOTAL_BYTES: Long = 50L * 1024L * 1024L
  }
}

fun stableFileName(value: String): String {
  val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
  // The 32-byte SHA-256 digest gives 64 hex characters, cut to the first 24, which is 96 bits.
  return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }.take(24)
}
