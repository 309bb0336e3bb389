/*
 * Lists the kinds of app client, each carrying the string stored in its value. The enum itself
 * offers no lookup from a string back to an entry.
 */
package com.renbenix.obtenix.context.infotype

// 枚举类型 登录端纬度
enum class AppEnd(val value: String) {
    APP_PLATFORM_EMPTY_UNDEFINED(""),
    APP_PLATFORM_PHONE("phone"),
    APP_PLATFORM_DEVICE("device"),
    /**
     * This value is "ihome" rather than a form of the entry name, so code matching on value must
     * use that exact string.
     */
    APP_PLATFORM_DESKTOP("ihome"),
    APP_PLATFORM_FLOATWINDOW("floatwindow"),
    APP_PLATFORM_VOICE_ASSISTANT("voiceassistant"),
    APP_PLATFORM_REMOTECONTROL("remotecontrol"),
    APP_PLATFORM_WEB("web"),
    APP_PLATFORM_FACTORY("factory"),
    APP_PLATFORM_BOXAPP("boxapp"),
    APP_PLATFORM_WEIXIN_MINI_PROGRAM("weixinmp");    // 微信小程序
}
