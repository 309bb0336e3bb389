/*
 * Serializable alert, badge and sound fields; the defaults let keys that are absent still
 * deserialize.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
class ApsForAlertMsg {
    var alert: String = ""
    var badge: Int = 0
    var sound: String = "default"
}
