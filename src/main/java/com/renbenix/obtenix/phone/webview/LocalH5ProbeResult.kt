/*
 * Outcome of a local H5 probe. A success leaves failureReason and statusCode null, while a failure
 * always carries a reason. The HTTP probe sets statusCode only for HTTP_STATUS failures.
 */
package com.renbenix.obtenix.phone.webview

data class LocalH5ProbeResult(
    val available: Boolean,
    val failureReason: LocalH5FailureReason? = null,
    val statusCode: Int? = null
) {
    companion object {
        fun success(): LocalH5ProbeResult = LocalH5ProbeResult(
            available = true
        )

        fun failure(
            reason: LocalH5FailureReason,
            statusCode: Int? = null
        ): LocalH5ProbeResult = LocalH5ProbeResult(
            available = false,
            failureReason = reason,
            statusCode = statusCode
        )
    }
}
