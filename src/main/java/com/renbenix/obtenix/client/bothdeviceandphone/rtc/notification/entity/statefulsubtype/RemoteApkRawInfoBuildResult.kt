/*
 * Holds the outcome of building raw info. Success carries the raw string and its summary, while
 * Failure carries only a failure code string.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

sealed class RemoteApkRawInfoBuildResult {
    data class Success(
        val rawInfo: String,
        val summary: RemoteApkRawInfoSummary,
    ) : RemoteApkRawInfoBuildResult()

    data class Failure(
        val failureCode: String,
    ) : RemoteApkRawInfoBuildResult()
}
