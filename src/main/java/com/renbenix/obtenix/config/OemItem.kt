/*
 * Holds the OEM feature names and decides through isOem whether one is enabled. A lookup checks up
 * to three sources in turn: the dynamic OEM extra info (only when the app is not on the phone
 * end), the string set through setExtraOemInfoStr, and the compile-time checker, which defaults to
 * the preference-backed one. The first match returns true, and a miss in every source returns
 * false.
 */
package com.renbenix.obtenix.config

import android.text.TextUtils
import com.renbenix.obtenix.config.oemextra.OemDynamicExtraManager
import com.renbenix.obtenix.context.AppInfoContextHelper

/**
 * OEM配置项
 */
object OemItem {
    const val OEM_AUTO_SWITCH_BACK = "autoswitchback"
    //音频模式设备，用于音频设备的适配
    const val OEM_CALL_WAY_AUDIO = "callwayaudio"
    //监控模式
    const val OEM_CALL_WAY_MONITOR = "monitormodel"
    //人脸识别默认关闭
    const val OEM_DISABLE_FACE_DETECTION_DEFAULT = "disablecamerafacedetection"
    //电子邮箱用户
    const val OEM_EMAIL_USER = "emailuser"
    //强制使用英文
    const val OEM_FORCE_ENGLISH = "forceenglish"
    //强制智能充电
    const val OEM_FORCE_SMART_CHARGE = "forcesmartcharge"
    //禁用H5的qmcall
    const val OEM_H5_QMCALL_DISABLE = "noh5qmcall"
    const val OEM_IS_OEM_VERSION = "oemversion"
    //去掉界面上的"说明"按钮
    const val OEM_NO_EXPLAIN = "noexplain"
    // 不处理全局返回
    const val OEM_NO_GLOBAL_BACK = "noGlobalBack"
    @Deprecated("")
    const val OEM_QMCALL = "qmcall"
    const val OEM_NO_QMCALL = "noqmcall"
    //机器屏幕无光线调节功能
    const val OEM_NO_SCREEN_LIGHT_SETTING = "nobrightscreensetting"
    //去掉界面上的SIM卡选择项
    const val OEM_NO_SIM = "nosim"

    //组织人员默认开启自动接听
    const val OEM_ORGANIZATION_STAFF_AUTO_ANSWER_DEFAULT = "osautoanswer"
    //用于机器人的适配，作为开关
    const val OEM_ROBOT_YHK6 = "robotYHK6"

    //屏幕亮度初始化方式，永远亮屏
    const val OEM_SCREEN_LIGHT_INIT_ALWAYS = "brightscreeninitalways"
    //屏幕亮度初始化方式，有人检测自动亮屏，一定时间后自动息屏
    const val OEM_SCREEN_LIGHT_INIT_INFRARED = "brightscreeninitinfrared"
    //屏幕亮度默认开机唤醒方式，永远亮屏
    const val OEM_SCREEN_LIGHT_OPTION_ALWAYS = "alwaysbrightscreen"
    //屏幕亮度默认开机唤醒方式，有人检测自动亮屏，一定时间后自动息屏
    const val OEM_SCREEN_LIGHT_OPTION_INFRARED = "infraredbrightscreen"
    //显示屏幕布局切换功能
    const val OEM_SHOW_SCREEN_LAYOUT_SWITCH = "showscreenlayoutswitch"
    const val OEM_SMART_WITH_BATTERY = "smartwithbattery"
    //业务版库
    const val OEM_TOB = "tob"
    // USB调试
    const val OEM_USB_DEV = "usbdev"
    /**
     * Comma-separated item names checked after the dynamic info. When null or empty, this source
     * is skipped.
     */
    private var extraOemInfoStr: String? = null
    private var oemInfoStr: String? = null
    /**
     * Replaceable. When set to null, the last source is skipped and an item found nowhere else
     * yields false.
     */
    var compileOemInfoChecker: ICompileOemInfoChecker? = DefaultCompileOemInfoChecker


    fun init(oemInfo: String?) {
        oemInfoStr = oemInfo
    }

    fun setExtraOemInfoStr(extraOemInfoStr: String?) {
        OemItem.extraOemInfoStr = extraOemInfoStr
    }


    /**
     * 是否包含指定的OEM定制
     */
    @JvmStatic
    fun isOem(oemItem: String?): Boolean {
        // A null or empty item is never enabled, whatever the sources hold.
        if (oemItem.isNullOrEmpty()) {
            return false
        }
        if (!AppInfoContextHelper.isAppEndPhone()) {
            //非手机端从动态配置中获取OEM定制信息
            val oemExtraDynamicInfo = OemDynamicExtraManager.getOemExtraDynamicInfo()
            // A miss here does not end the lookup; it falls through to the extra string and then
            // the checker.
            if (!TextUtils.isEmpty(oemExtraDynamicInfo) && isItemInStr(oemItem, oemExtraDynamicInfo)) {
                return true
            }
        }
        if (!TextUtils.isEmpty(extraOemInfoStr) && isItemInStr(oemItem, extraOemInfoStr)
        ) {
            return true
        }

        // Comparing with true turns a null checker into a miss.
        if (compileOemInfoChecker?.judgeFunction(oemItem) == true) {
            return true
        }

        return false
    }

    /**
     * 判断OEM定制信息中是否包含指定内容
     */
    private fun isItemInStr(item: String, info: String?): Boolean {
        if (info.isNullOrEmpty()) {
            return false
        }
        // A string without commas is compared as a single item, ignoring case, so info "tob" with
        // item "TOB" gives true.
        if (!info.contains(",")) {
            return info.equals(item, true)
        } else {
            // Same rule as the preference checker: trailing empty entries are dropped, entries are
            // not trimmed, and case is ignored.
            val layoutList = info.split(",").dropLastWhile { it.isEmpty() }
            for (s in layoutList) {
                if (s.equals(item, true)) {
                    return true
                }
            }
            return false
        }
    }
}
