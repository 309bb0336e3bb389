/*
 * Maps a storage read outcome to an install precheck decision. Read failures and timeouts deny
 * with their own codes, and a successful read is judged by its free-space and usage percentages
 * against fixed thresholds.
 */
package com.renbenix.obtenix.os.pkg

/**
 * Remote APK 安装前存储容量预检。
 *
 * 该策略只看当前可用空间与使用率。
 */
object RemoteApkInstallStoragePrecheckPolicy {

    const val MIN_AVAILABLE_PERCENT = 20
    const val MAX_USAGE_PERCENT = 80

    const val FAILURE_INSUFFICIENT_STORAGE = "insufficient_storage"
    const val FAILURE_STORAGE_CHECK_FAILED = "storage_check_failed"
    const val FAILURE_STORAGE_CHECK_TIMEOUT = "storage_check_timeout"

    fun decide(result: RemoteApkStorageReadResult): RemoteApkStoragePrecheckDecision =
        when (result) {
            is RemoteApkStorageReadResult.Success -> decide(result.usage)
            RemoteApkStorageReadResult.Failed -> failed(FAILURE_STORAGE_CHECK_FAILED)
            RemoteApkStorageReadResult.Timeout -> failed(FAILURE_STORAGE_CHECK_TIMEOUT)
        }

    fun decide(usage: RemoteApkStorageUsage): RemoteApkStoragePrecheckDecision {
        // This check keeps the division below from dividing by zero and rejects negative free
        // space.
        if (usage.totalBytes <= 0L || usage.freeBytes < 0L) {
            return failed(FAILURE_STORAGE_CHECK_FAILED)
        }
        // Integer division truncates, so 19.9% free becomes 19 and fails. Capping free at total
        // keeps the result at most 100.
        val availablePercent = usage.freeBytes
            .coerceAtMost(usage.totalBytes)
            .times(100)
            .div(usage.totalBytes)
            .toInt()
        // The higher of the two usage readings wins, and a null df value counts as 0; for example,
        // usage 78 with df 81 gives 81, which denies.
        val usedPercent = maxOf(usage.usagePercent, usage.dfUsagePercent ?: 0)
        val allowed = availablePercent >= MIN_AVAILABLE_PERCENT && usedPercent < MAX_USAGE_PERCENT
        return if (allowed) {
            RemoteApkStoragePrecheckDecision(allowed = true)
        } else {
            failed(FAILURE_INSUFFICIENT_STORAGE)
        }
    }

    private fun failed(failureCode: String): RemoteApkStoragePrecheckDecision =
        RemoteApkStoragePrecheckDecision(allowed = false, failureCode = failureCode)
}
