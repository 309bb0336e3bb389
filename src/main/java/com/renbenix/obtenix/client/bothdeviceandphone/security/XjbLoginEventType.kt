/*
 * Four kinds of login-session event, each documented on its constant.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

enum class XjbLoginEventType {
    /** 登录成功 */
    LOGIN_SUCCESS,

    /** 登录失败 */
    LOGIN_FAIL,

    /** 登出成功 */
    LOGOUT_SUCCESS,

    /** 被踢下线 */
    LOG_KICKED_OUT,
}
