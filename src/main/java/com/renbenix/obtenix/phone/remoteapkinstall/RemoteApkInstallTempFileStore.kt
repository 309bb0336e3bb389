/*
 * Copies an APK chosen by content URI into a private cache subdirectory, checks its name and size
 * before and after the copy, then inspects the copied archive and asks a local security decider
 * whether to accept it. prepare drives the whole flow: queryMeta reads the provider's display name
 * and size, createCacheFile builds a sanitized timestamped path, copyUriToCache streams bytes
 * under a running size cap, and loadAppLabel reads the label from the copy. Each failure code
 * returned after the cache file exists is preceded by deleting that file. On success the returned
 * RemoteApkInstallPreparedApk holds the file, and clear deletes it later.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.pkg.RemoteApkArchiveInspector
import com.renbenix.obtenix.os.pkg.RemoteApkInstallSecurityPolicy
import java.io.File

internal class RemoteApkInstallTempFileStore(
        private val context: Context,
) {
    fun prepare(uri: Uri): RemoteApkInstallFilePrepareResult {
        val meta = queryMeta(uri)
        // The name comes from the provider's DISPLAY_NAME, falling back to the URI's last path
        // segment cut after its last '/'. If both are missing or blank, the result is
        // apk_filename_invalid.
        val displayName =
                meta.displayName?.takeIf { it.isNotBlank() }
                        ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf {
                            it.isNotBlank()
                        }
                        ?: return RemoteApkInstallFilePrepareResult.Failure(
                                "apk_filename_invalid",
                        )
        if (!RemoteApkInstallSecurityPolicy.isAcceptedFileName(displayName)) {
            return RemoteApkInstallFilePrepareResult.Failure(
                    "apk_filename_invalid",
            )
        }
        // The limit is 52,428,800 bytes (50 MiB). An unknown provider size counts as 0 and passes
        // here, so the copy loop and the post-copy check below enforce the cap.
        if ((meta.sizeBytes ?: 0L) > 52_428_800L) {
            return RemoteApkInstallFilePrepareResult.Failure(
                    "apk_too_large",
            )
        }

        val cacheFile = createCacheFile(displayName)
        val copyError = copyUriToCache(uri, cacheFile)
        if (copyError != null) {
            cacheFile.delete()
            return RemoteApkInstallFilePrepareResult.Failure(copyError)
        }

        // The measured length of the copy is authoritative. An empty file is rejected because the
        // provider size may have been absent.
        val localSizeBytes = cacheFile.length()
        if (localSizeBytes <= 0L) {
            cacheFile.delete()
            return RemoteApkInstallFilePrepareResult.Failure(
                    "apk_length_unknown",
            )
        }
        if (localSizeBytes > 52_428_800L) {
            cacheFile.delete()
            return RemoteApkInstallFilePrepareResult.Failure(
                    "apk_too_large",
            )
        }

        // Inspection and label loading both read the cached copy, not the URI. decide receives
        // both the reported size and the bytes actually read.
        val facts = RemoteApkArchiveInspector(context).inspect(cacheFile)
        val appLabel = loadAppLabel(cacheFile)
        val decision =
                RemoteApkInstallLocalSecurityDecider.decide(
                        fileName = displayName,
                        knownLengthBytes = meta.sizeBytes,
                        actualReadBytes = localSizeBytes,
                        archiveFacts = facts,
                )
        if (!decision.allowed) {
            // If the decider denies without a specific code, the generic parse failure code is
            // used.
            val failureCode =
                    decision.failureCode ?: "apk_parse_failed"
            cacheFile.delete()
            return RemoteApkInstallFilePrepareResult.Failure(failureCode)
        }
        // When normalization yields null, the raw display name is shown instead. The raw name is
        // kept separately as originalFileName.
        val displayFileName =
                RemoteApkInstallSecurityPolicy.normalizeDisplayFileName(displayName)
                        ?: displayName
        return RemoteApkInstallFilePrepareResult.Success(
                RemoteApkInstallPreparedApk(
                        cacheFile = cacheFile,
                        originalFileName = displayName,
                        displayFileName = displayFileName,
                        fileSizeBytes = localSizeBytes,
                        archiveFacts = facts,
                        appLabel = appLabel,
                        riskCodes = decision.riskCodes,
                ),
        )
    }

    /**
     * This is null-safe, so calling it with no prepared APK does nothing. The result of delete is
     * ignored.
     */
    fun clear(preparedApk: RemoteApkInstallPreparedApk?) {
        preparedApk?.cacheFile?.delete()
    }

    private data class FileMeta(
            val displayName: String? = null,
            val sizeBytes: Long? = null,
    )

    /**
     * A throwing query is logged and treated like a missing or empty cursor: all three yield a
     * FileMeta with both fields null.
     */
    private fun queryMeta(uri: Uri): FileMeta {
        val cursor =
                try {
                    context.contentResolver.query(uri, null, null, null, null)
                } catch (e: Throwable) {
                    Logger.warn("remote apk metadata query failed:${e.message}")
                    null
                }
        /**
         * use closes the cursor on both return paths inside the block.
         */
        cursor?.use { resolver ->
            if (!resolver.moveToFirst()) return FileMeta()
            return FileMeta(
                    displayName = resolver.stringColumn(OpenableColumns.DISPLAY_NAME),
                    sizeBytes =
                            RemoteApkInstallFileMetaPolicy.positiveSizeOrNull(
                                    resolver.rawLongColumn(OpenableColumns.SIZE),
                            ),
            )
        }
        return FileMeta()
    }

    private fun Cursor.stringColumn(name: String): String? {
        val index = getColumnIndex(name)
        // getColumnIndex returns -1 for an absent column, so a missing column becomes null instead
        // of throwing.
        return if (index >= 0) getString(index) else null
    }

    private fun Cursor.rawLongColumn(name: String): Long? {
        val index = getColumnIndex(name)
        // The isNull check keeps a NULL size from being read as 0.
        return if (index >= 0 && !isNull(index)) getLong(index) else null
    }

    private fun createCacheFile(originalName: String): File {
        val dir = File(context.cacheDir, CACHE_DIR).apply { mkdirs() }
        // Characters outside A-Z, a-z, 0-9, '.', '_' and '-' become '_', and the last 80
        // characters are kept so the extension survives. For example, "my app (1).apk" becomes
        // "my_app__1_.apk".
        val safeName =
                originalName
                        .replace(Regex("[^A-Za-z0-9._-]"), "_")
                        .takeLast(80)
                        .ifBlank { "selected.apk" }
        // The millisecond timestamp prefix separates copies of the same name made at different
        // times.
        return File(dir, "${System.currentTimeMillis()}_$safeName")
    }

    private fun copyUriToCache(uri: Uri, cacheFile: File): String? {
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                cacheFile.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    // The total is checked before each write, so bytes past the cap are never
                    // written. The non-local return closes both streams and leaves a partial file,
                    // which prepare deletes.
                    var total = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        if (total > 52_428_800L) {
                            return "apk_too_large"
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
                    ?: run {
                        Logger.warn("remote apk cache copy failed:input stream null")
                        return "file_read_failed"
                    }
            // A null result means the copy completed.
            null
        } catch (e: Throwable) {
            Logger.warn("remote apk cache copy failed:${e.message}")
            "file_read_failed"
        }
    }

    private fun loadAppLabel(cacheFile: File): String? {
        // Any exception is swallowed and yields a null label.
        return runCatching {
                    val packageManager = context.packageManager
                    val info =
                            packageManager.getPackageArchiveInfo(cacheFile.absolutePath, 0)
                                    ?: return null
                    val appInfo = info.applicationInfo ?: return null
                    // Pointing both source paths at the cached file lets loadLabel resolve label
                    // resources from an archive that is not installed.
                    appInfo.sourceDir = cacheFile.absolutePath
                    appInfo.publicSourceDir = cacheFile.absolutePath
                    appInfo.loadLabel(packageManager)?.toString()?.trim()?.takeIf {
                        it.isNotBlank()
                    }
                }
                .getOrNull()
    }

    companion object {
        private const val CACHE_DIR = "remote_apk_install"
        /**
         * The copy buffer is 64 KiB.
         */
        private const val DEFAULT_BUFFER_SIZE = 64 * 1024
    }
}
