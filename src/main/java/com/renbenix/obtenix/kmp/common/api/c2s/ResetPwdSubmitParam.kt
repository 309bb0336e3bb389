/*
 * Holds a password-reset submission, whose type selects one of the two flows named by the
 * companion constants.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

class ResetPwdSubmitParam {

    /**
     * Meant to hold one of the companion constants; nothing in this class checks the value, and it
     * stays null until set.
     */
    var type: String? = null

    companion object {

        /**
         * 以预验证手机号的方式进行验证过的重置密码提交，因为是预验证，后台对重置用户仅仅使用Oauth token关联的手机号即可，
         * 因此上下行都不需要Oauth token、用户名和vericode
         * */
        const val TYPE_RESET_PWD_BY_PRE_VERIFIED_PHONE = "preverifiedphone"

        /**
         * 以老的短信验证码实现方式进行的重置密码提交， 因为是取得验证，所以上行需要用户名和vericode
         * */
        const val TYPE_RESET_PWD_BY_LEGACY_SMS_CODE = "legacysmscode"

    }

    var state: String? = null

    /**预验证通过后重置新密码：Base64加密后的密文RSA1024*/
    var newUserPwd: String? = null

    /**Base64加密的随机字符串+手机号组合:长度>=16 AES128*/
    var vericode: String? = null

}
