/*
 * Holds one storage snapshot: total and free bytes, usage percentages, and when it was taken.
 */
package com.renbenix.obtenix.os.pkg

data class RemoteApkStorageUsage(
    val totalBytes: Long,
    val freeBytes: Long,
    val usagePercent: Int,
    val dfUsagePercent: Int? = null,
    val timestamp: Long = System.currentTimeMillis()
)
