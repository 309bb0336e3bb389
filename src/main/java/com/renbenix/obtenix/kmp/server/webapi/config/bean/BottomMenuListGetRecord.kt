/*
 * Models one bottom-menu entry from the config web API: display URLs, a redirect target and
 * action, comma-separated applicability types and feature flags, a closeable flag and two duration
 * thresholds. updateTo copies one record's fields into another instance. The companion's
 * isFeatureSupport tests whether a single flag appears in an ftFlags string.
 */
package com.renbenix.obtenix.kmp.server.webapi.config.bean

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

open class BottomMenuListGetRecord {
    /**
     * These are instance properties, not companion constants, so reading them needs a record
     * object; they list the values allowed in the comma-separated types field.
     */
    val TYPE_NO_DEVICE = "nodevice"
    val TYPE_HAS_DEVICE = "hasdevice"
    val TYPE_DEVICE_OFFLINE = "deviceoffline"
    var id: Long = 0
    var picUrl: String? = null //不支持的系统或无法显示的情况，直接显示该url的内容（如果是图片url则显示图片）
    var iconUrl: String? = null

    // 重定向的地址
    var redirectUrl: String? = null

    // 重定向的action，取值用下面的 REDIRECT_ACTION_* 常量
    var redirectAction: String? = null
    var redirectFragmentStr: String? = null
    var redirectTitle: String? = null
    var picType //类型为Agree直接显示同意及拒绝，其它直接显示圆角背景图，背景图只能上传两张
            : String? = null

    var types //适用的类型，多个类型之间使用逗号分隔，取值见 TYPE_* 字段
            : String? = null

    //    系统支持的底部菜单页的一些必须特性标记，多个标记之间使用逗号分隔。 特性列表如下: authyes:  打开菜单页面前，需要先登录
    //  authno :  打开菜单页面前，无需登录
    var ftFlags: String? = null
    var isCloseable = false

    // 注册x天的底部菜单推送
    var registerDuration: Long = 0
    var installedDuration: Long = 0

    /**
     * 把本记录的字段复制到 record 中
     */
    fun updateTo(record: BottomMenuListGetRecord) {
        // Copies every var, id included, so the target takes on this record's identity; the TYPE_*
        // vals are the same on each instance and need no copying.
        record.id = id
        record.picUrl = picUrl
        record.iconUrl = iconUrl
        record.redirectUrl = redirectUrl
        record.redirectAction = redirectAction
        record.redirectFragmentStr = redirectFragmentStr
        record.redirectTitle = redirectTitle
        record.picType = picType
        record.types = types

        record.ftFlags = ftFlags
        record.isCloseable = isCloseable
        record.registerDuration = registerDuration
        record.installedDuration = installedDuration

    }

    companion object {
        const val REDIRECT_ACTION_OPEN_GRANT_PERMISSION = "openGrantPermission" // 打开授权dialog页面
        const val REDIRECT_ACTION_OPEN_RAW_FRAGMENT = "openRawFragment" // 打开自定义内置的fragment进行显示；fragment对应的class，第一个bundle参数是redirectFragmentStr；第二个bundle参数是redirectUrl


        const val FEATURE_FLAG_AUTH_YES = "authyes" //  打开菜单页面前，需要先登录
        const val FEATURE_FLAG_AUTH_NO = "authno" //  打开菜单页面前，无需登录


        /**
         * A new helper is made on each call and gets the raw string, null included, plus one flag
         * such as FEATURE_FLAG_AUTH_YES.
         */
        fun isFeatureSupport(ftFlagsStr: String?, supportedFeature: String): Boolean {
            return CommaSeparatorStringHelper().isStrContainsValue(ftFlagsStr, supportedFeature)
        }
    }
}
