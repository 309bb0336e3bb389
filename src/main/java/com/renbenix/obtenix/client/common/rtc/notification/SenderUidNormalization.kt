/*
 * Holds the result of classifying a senderUid value: whether it is usable, a reason code, the Long
 * to write (0 when invalid) and text describing the raw value.
 */
package com.renbenix.obtenix.client.common.rtc.notification

data class SenderUidNormalization(
    val isValid: Boolean,
    val reason: String,
    val normalizedValue: Long,
    val fieldPresent: Boolean,
    val rawType: String,
    val rawShape: String
) {
    companion object {
        /**
         * Assumes the field is present; rawShape defaults to rawType.
         */
        fun invalid(
            rawType: String,
            reason: String,
            rawShape: String = rawType
        ): SenderUidNormalization {
            return SenderUidNormalization(
                isValid = false,
                reason = reason,
                normalizedValue = 0L,
                fieldPresent = true,
                rawType = rawType,
                rawShape = rawShape
            )
        }
    }
}
