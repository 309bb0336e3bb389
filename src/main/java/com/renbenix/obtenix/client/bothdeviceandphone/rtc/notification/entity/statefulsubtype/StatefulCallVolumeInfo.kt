/*
 * Mutable holder for call volume state: current index, maximum and percent for a stream type, an
 * optional recommended level, confirmation flags and error details.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class StatefulCallVolumeInfo(
    var index: Int = 0,
    var max: Int = 0,
    var percent: Int = 0,
    var streamType: Int = 0,
    var supported: Boolean = true,
    var recommendedIndex: Int? = null,
    var recommendedPercent: Int? = null,
    var aboveRecommended: Boolean = false,
    var confirmRequired: Boolean = false,
    var errorCode: String? = null,
    var errorMessage: String? = null
)
