/*
 * Groups a notification's payload, normalized sender uid and summary text.
 */
package com.renbenix.obtenix.client.common.rtc.notification

internal data class NormalizedNotificationPayload(
    val payload: String,
    val senderUid: SenderUidNormalization,
    val summary: String
)
