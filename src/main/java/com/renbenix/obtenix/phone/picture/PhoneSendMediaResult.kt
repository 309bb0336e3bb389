/*
 * Holds the outcome of sending one media file. The companion builds either a success with no
 * reason or message, or a failure that carries both.
 */
package com.renbenix.obtenix.phone.picture

internal data class PhoneSendMediaResult(
    val success: Boolean,
    val failureReason: PhoneSendMediaFailureReason? = null,
    val failureMessage: String? = null
) {
    companion object {
        fun success() = PhoneSendMediaResult(success = true)

        fun failure(
            reason: PhoneSendMediaFailureReason,
            message: String
        ) = PhoneSendMediaResult(
            success = false,
            failureReason = reason,
            failureMessage = message
        )
    }
}
