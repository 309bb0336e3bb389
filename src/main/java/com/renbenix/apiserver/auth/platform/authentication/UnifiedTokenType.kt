package com.renbenix.apiserver.auth.platform.authentication

/**
 * 统一token的类型
 * */
object UnifiedTokenType {

    /**
     * XJBID（或用户ID）+账号密码登录，进行校验验证
     * */
    const val USER_PASSWORD = "userpassword"

    /**
     * 用户ID+密码，老版本的兼容类型
     * */
    const val USER_PASSWORD_LEGACY = "userpasswordlegacy"

    /**
     * 短信验证码Token
     *
     * */
    const val SMS_AUTH_CODE = "smsauthcode"


    /**
     * API Key
     * */
    const val API_KEY = "apikey"


    /**
     * 登录态Token
     * */
    const val AUTH_TOKEN = "authtoken"

    /**
     * 阿里云一键登录的Token类型
     * */
    const val ALIYUNSDK_REGISTERLOGIN = "aliyunsdk"

    //微信临时登录token
    const val WEIXIN_CODE2SESSION = "weixincode2session"

}
