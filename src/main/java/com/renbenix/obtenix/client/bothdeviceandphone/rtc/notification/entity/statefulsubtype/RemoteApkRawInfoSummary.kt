/*
 * Records which raw-info fields were present, and the expiry in seconds, without keeping their
 * values.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkRawInfoSummary(
    val hasObjectKey: Boolean,
    val hasBucket: Boolean,
    val hasEndpoint: Boolean,
    val expireSeconds: Long,
)
