/*
 * Models an APNs push payload for kotlinx serialization. Every property has a default, so decoding
 * accepts JSON that leaves any of them out.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
class IosApnsPayload {
    var aps : ApsForAlertMsg? = null
    var type : String = ""
    var topic : String = ""
    var notify_type : Int = 0
    var senderUid : Long = 0
    var sessionTimeStamp : Long = 0L
    var inviteTimeStamp : Long = 0L
}
