package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
open class UserRecord : UserBaseMap(), IUserInfo {
    /**
     * Both IDs default to 0 when absent from decoded input.
     */
    public override var ownerUserId: Long = 0L
    public override var people_id: Long = 0L
}
