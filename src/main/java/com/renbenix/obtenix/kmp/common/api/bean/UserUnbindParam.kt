/*
 * Mutable holder of a bind code and userTel value, both null until set.
 */
package com.renbenix.obtenix.kmp.common.api.bean

class UserUnbindParam {

    var bindCode: String? = null
    var userTel: String? = null

}
