/*
 * Measures how full the device's data storage is, using up to three sources. These are
 * StorageStatsManager (API 26+ and only when the usage-stats app op is allowed), StatFs on the
 * data directory, and the output of a `df -P /data` shell command. The highest percent among them
 * is reported. Byte totals come from the first byte-based source that produced a value.
 */
package com.renbenix.obtenix.os.pkg

import android.app.AppOpsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger

import java.io.IOException
import java.util.concurrent.TimeUnit

class AndroidRemoteApkStorageUsageReader(
    private val context: Context = ApplicationContext.context,
) : RemoteApkStorageUsageReader {

    // Reports the highest usage percent found among the available sources.
    override fun readUsage(): RemoteApkStorageReadResult {
        // Any throw is caught here and turned into Failed, including an exception from launching
        // the df process.
        return runCatching {
            val storageStatsUsage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isUsageStatsUsable()) {
                readStorageStatsUsage()
            } else {
                null
            }
            val statFsUsage = readStatFsUsage()
            val dfPercent = readDataUsageFromDf()
            // For example, StorageStats 72, StatFs 70 and df 75 give 75. If only df succeeds, a
            // percent exists but there are no byte counts to carry it, so the result is Failed.
            val usagePercent = listOfNotNull(
                storageStatsUsage?.usagePercent,
                statFsUsage?.usagePercent,
                dfPercent,
            ).maxOrNull() ?: return RemoteApkStorageReadResult.Failed
            // StorageStats byte counts are preferred over StatFs. Their usagePercent is then
            // replaced by the maximum, and the raw df value is kept alongside it.
            val usage = storageStatsUsage ?: statFsUsage
                ?: return RemoteApkStorageReadResult.Failed
            RemoteApkStorageReadResult.Success(
                usage.copy(usagePercent = usagePercent, dfUsagePercent = dfPercent),
            )
        }.getOrElse { e ->
            Logger.warn("remote apk storage usage read failed:${e.message}")
            RemoteApkStorageReadResult.Failed
        }
    }

    private fun readStorageStatsUsage(): RemoteApkStorageUsage? {
        return runCatching {
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            // UUID_DEFAULT selects the primary internal storage volume.
            val totalBytes = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
            val freeBytes = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
            buildUsage(totalBytes = totalBytes, freeBytes = freeBytes)
        }.getOrNull()
    }

    private fun readStatFsUsage(): RemoteApkStorageUsage? {
        return runCatching {
            val statFs = StatFs(Environment.getDataDirectory().path)
            // availableBytes counts only space usable by apps, so reserved blocks show up as used.
            buildUsage(totalBytes = statFs.totalBytes, freeBytes = statFs.availableBytes)
        }.getOrNull()
    }

    private fun buildUsage(totalBytes: Long, freeBytes: Long): RemoteApkStorageUsage? {
        // A non-positive total would break the division below, so the source is treated as
        // unavailable.
        if (totalBytes <= 0L) {
            return null
        }
        // Clamped so that free space reported above the total cannot give a negative percent.
        val usedBytes = (totalBytes - freeBytes).coerceAtLeast(0L)
        // Integer division truncates. For example, 64 GB total with 20 GB free gives 44*100/64 =
        // 68.
        val usagePercent = ((usedBytes * 100L) / totalBytes).toInt()
        return RemoteApkStorageUsage(
            totalBytes = totalBytes,
            freeBytes = freeBytes,
            usagePercent = usagePercent,
        )
    }

    // Reads the use% column of the /data line from `df -P /data`.
    @Throws(IOException::class)
    private fun readDataUsageFromDf(): Int? {
        val process = Runtime.getRuntime().exec(arrayOf("sh", "-c", "df -P /data"))
        return try {
            // Waits at most one second. A df that is still running then is killed and contributes
            // no value.
            if (!process.waitFor(1000L, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly()
                return null
            }
            process.inputStream.bufferedReader().useLines { lines ->
                lines
                    .map { it.trim() }
                    .mapNotNull { line ->
                        val columns = line.split(Regex("\\s+"))
                        if (columns.isEmpty()) {
                            null
                        } else {
                            // The mount point is the last column. Any line whose mount point
                            // contains /data qualifies, and the header line fails this check.
                            val mountPoint = columns.lastOrNull()
                            if (mountPoint?.contains("/data") != true) {
                                null
                            } else {
                                // Takes the first column ending in %, so "83%" yields 83. A
                                // non-numeric value drops the line, and the first remaining match
                                // wins.
                                columns.firstOrNull { it.endsWith("%") }
                                    ?.removeSuffix("%")
                                    ?.toIntOrNull()
                            }
                        }
                    }
                    .firstOrNull()
            }
        } catch (e: Exception) {
            Logger.warn("remote apk df usage read failed:${e.message}")
            null
        } finally {
            process.destroy()
        }
    }

    /**
     * Returns true only on API 26+ when the usage-stats app op is MODE_ALLOWED for this app. Any
     * exception counts as not usable.
     */
    private fun isUsageStatsUsable(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        return runCatching {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                context.packageName,
            ) == AppOpsManager.MODE_ALLOWED
        }.getOrDefault(false)
    }
}
