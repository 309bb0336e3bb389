/*
 * Reports a download as either its enqueued id or a plain failure.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityReplayDownloadResult {
    data class Success(val downloadId: Long) : PeaceActivityReplayDownloadResult()

    object Failure : PeaceActivityReplayDownloadResult()
}
