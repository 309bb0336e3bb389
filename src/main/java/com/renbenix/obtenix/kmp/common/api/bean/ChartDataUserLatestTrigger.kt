/*
 * Serializable trigger record; the numeric fields default to zero, and only name is nullable.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
class ChartDataUserLatestTrigger {
    var userId: Long = 0
    var wdId: Long = 0
    var type: Int = 0
    var triggerTime: Long = 0
    var name: String? = null
}
