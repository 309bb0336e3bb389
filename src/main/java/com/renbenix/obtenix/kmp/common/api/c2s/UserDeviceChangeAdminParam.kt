/*
 * Holds mutable serializable fields over its base parameter class; a field absent from decoded
 * input keeps its 0, null or false default.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

/**
 * 用户设备更改管理员请求参数
 */
@Serializable
class UserDeviceChangeAdminParam : BaseTwoWayHttpsAndAppEncryptParam() {
    var deviceUserId: Long = 0
    var expectedAdminUserId: Long = 0
    var newAdminUserId: Long = 0
    var newAdminPhone: String? = null
    var newAdminCountryCode: String? = null
    var returnAdminSummary: Boolean = false
    var currentAdminPhoneConfirm: String? = null
    var bindCode: String? = null
}
