/*
 * Holds the fields of a password change, all null until set; @Serializable lets
 * kotlinx.serialization encode it.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

@Serializable
class PwdInfo {
    var newUserPwd: String? = null
    var oldUserPwd: String? = null
    var vericode: String? = null
    var userType: String? = null
}
