/*
 * Holds nullable activity and clip ids plus optional start and end timestamps that point to a
 * video clip.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceBehaviorLedgerVideoRefDto(
    var activityId: String? = null,
    var clipId: String? = null,
    var startTs: Long? = null,
    var endTs: Long? = null,
)
