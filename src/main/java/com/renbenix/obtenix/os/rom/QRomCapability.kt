/*
 * Answers device capability questions by combining two sources of feature flags: those parsed from
 * the ROM display version and those parsed from the OEM configuration string. Both sources are
 * loaded once, when the singleton is first touched, from Build.DISPLAY and the app config; a later
 * call to init replaces only the display-version source. Each public query reads the private
 * proxy, which treats a feature as present if either source has it. Some queries also accept
 * particular device models. Night vision comes from the OEM flags alone.
 */
package com.renbenix.obtenix.os.rom

import android.os.Build
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.infotype.DeviceModel
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger
import kotlin.jvm.JvmStatic

/**
 * 通过ROM版本号获取与设备相关的功能
 */
object QRomCapability {
    // 版本显示名称
    private var qRomDisplayVersion: QRomDisplayVersion? = null

    // ROM版本功能字段代理：显示版本号中的功能字段或OEM配置的功能字段任一支持即视为支持
    private val qRomFuncFieldProxy = object {
        // Q设备是否支持了SIM切换能力
        val isFunctionSimCard: Boolean
            get() {
                // A null display version, which results from an invalid string, counts as
                // unsupported, so only the OEM flag decides.
                return qRomDisplayVersion?.isFunctionSimCard == true || qRomFuncFields.isFunctionSimCard
            }

        // 系统版是否支持系统级返回键
        val isFunctionSystemBack: Boolean
            get() {
                return qRomDisplayVersion?.isFunctionSystemBack == true || qRomFuncFields.isFunctionSystemBack
            }

        // 是否在WebRTC预览时需要明确设定fps数值
        val isFunctionWebrtcNeedPreviewFps: Boolean
            get() {
                return qRomDisplayVersion?.isFunctionWebrtcNeedPreviewFps == true || qRomFuncFields.isFunctionWebrtcNeedPreviewFps
            }

        // 是否需要摄像头镜像
        val isFunctionCameraMirror: Boolean
            get() {
                return qRomDisplayVersion?.isFunctionCameraMirror == true || qRomFuncFields.isFunctionCameraMirror
            }

        val isFunctionNightVision: Boolean
            get() {
                return qRomFuncFields.isFunctionNightVision
            }

    }
    /**
     * Assigned only in the init block; every proxy getter reads it, so it must be set before any
     * query runs.
     */
    private lateinit var qRomFuncFields: QRomFuncFieldParser.RomFuncFields

    /**
     * Runs after the field initializers above, so the null default of qRomDisplayVersion is
     * applied first and then overwritten here; moving this block above that declaration would wipe
     * out the parsed value.
     */
    init {
        // 根据系统显示版本号初始化
        init(Build.DISPLAY ?: "")

        // 将oem配置的功能字段解析为内部的功能字段对象
        qRomFuncFields = QRomFuncFieldParser().run {
            parseRomFuncFields(AppConfig.getInstance().oemRomFuncField ?: "")
        }
    }

    /**
     * 需要提供ROM的oem版本
     * @param displayVersion Q版本显示信息
     */
    fun init(displayVersion: String) {
        Logger.info("init:${displayVersion}")
        // A fresh parser uses the loose rule; an invalid string stores null instead of keeping the
        // previous value.
        qRomDisplayVersion = QRomDisplayVersionParser().parseDisplayVersion(displayVersion)
    }


    /**
     * 系统版是否支持系统级返回键
     * @return true:支持返回键，false 不支持
     */
    fun isRomSupportSystemBack(): Boolean {
        // True on the Q3_53 model even when neither flag source reports the feature.
        return qRomFuncFieldProxy.isFunctionSystemBack
                || DeviceModel.Q3_53 == AppInfoContext.deviceModel
    }


    /**
     * 是否支持SIM卡切换能力
     * @return true: 支持， false:不支持
     */
    @Deprecated("")
    fun isRomSupportSimCard(): Boolean {
        val model = AppInfoContext.deviceModel

        // The prefix checks also match longer model values that start with these strings.
        return qRomFuncFieldProxy.isFunctionSimCard
                || model.value.startsWith("Q3_53")
                || model.value.startsWith("QRA53")
    }

    
    /**
     * 是否在WebRTC预览时需要明确设定fps数值
     * @return true: 需要，false:不需要
     */
    fun isRomSupportWebrtcNeedPreviewFps(): Boolean {
        val model = AppInfoContext.deviceModel

        // Also true for the Q3_53 and Q3_53_2006 models, whatever the ROM flags say.
        return qRomFuncFieldProxy.isFunctionWebrtcNeedPreviewFps
                || DeviceModel.Q3_53 == model
                || DeviceModel.Q3_53_2006 == model
    }


    /**
     * 是否需要提供摄像头镜像能力
     * @return true: 支持， false:不支持
     */
    fun isRomNeedCameraMirror(): Boolean {
        return qRomFuncFieldProxy.isFunctionCameraMirror
    }

    /**
     * 是否支持夜视能力
     */
    fun isRomSupportNightVision(): Boolean {
        return qRomFuncFieldProxy.isFunctionNightVision
    }

    /**
     * 兼容老的java调用方式
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): QRomCapability {
        // Returns the object itself so Java code can call QRomCapability.getInstance().
        return this
    }

}
