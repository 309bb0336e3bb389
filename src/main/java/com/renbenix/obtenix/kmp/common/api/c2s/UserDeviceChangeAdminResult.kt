/*
 * Serializable result whose fields stay at 0, null or false when absent from decoded input.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

/**
 * 用户设备更改管理员返回结果
 */
@Serializable
class UserDeviceChangeAdminResult {
    var ownerUserId: Long = 0
    var adminPhone: String? = null
    var countryCode: String? = null
    var reloginRequired: Boolean = false
}
