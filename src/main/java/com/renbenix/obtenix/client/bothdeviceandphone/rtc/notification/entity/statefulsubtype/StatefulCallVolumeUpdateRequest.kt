/*
 * Volume change request with an optional index, an optional percent and a flag allowing levels
 * above the recommended one.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class StatefulCallVolumeUpdateRequest(
    var index: Int? = null,
    var percent: Int? = null,
    var allowAboveRecommended: Boolean = false
)
