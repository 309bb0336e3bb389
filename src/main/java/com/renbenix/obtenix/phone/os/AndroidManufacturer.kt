/*
 * Detects the device vendor once, when the object is first used, and stores a short code in
 * manufacturer for the is* checks and push-vendor helpers. A configured script may supply the code
 * from the lowercased build brand, model and manufacturer. Otherwise, keyword matches on brand and
 * manufacturer, plus the presence of vendor system properties read through getprop, decide it.
 * Top-level functions hold the keyword and push-vendor rules on plain arguments, so they work
 * without the object's device state.
 */
package com.renbenix.obtenix.phone.os

import android.os.Build
import android.text.TextUtils

import com.hihonor.push.sdk.HonorPushClient
import com.renbenix.obtenix.client.common.jsengine.QmJsEngine
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * android系统制造商判断工具类
 */
object AndroidManufacturer {


    /**
     * 小米
     */
    const val XIAOMI = "mi"

    /**
     * 华为
     */
    const val HUAWEI = "huawei"

    /**
     * 荣耀
     */
    const val HONOR = "honor"

    /**
     * OPPO
     */
    const val OPPO = "oppo"

    /**
     * VIVO
     */
    const val VIVO = "vivo"

    /**
     * 魅族
     */
    const val MEIZU = "meizu"

    /**
     * 三星
     */
    const val SAMSUNG = "samsung"

    /**
     * 默认（普通安卓系统）
     */
    const val DEFAULT = "android"

    /**
     * XiaoMi MIUI 小米的MIUI 版本号
     */
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"

    /**
     * XiaoMi HyperOS 小米新系统
     * 小米新系统HyperOS XiaoMi HyperOS Version名
     */
    private const val KEY_VERSION_HYPER_OS_NAME = "ro.mi.os.version.name"

    /**
     * XiaoMi HyperOS 小米新系统
     * 小米新系统HyperOS XiaoMi HyperOS Version 代号版本
     */
    private const val KEY_VERSION_HYPER_OS_CODE = "ro.mi.os.version.code"

    /**
     * XiaoMi HyperOS 小米新系统
     * 小米新系统HyperOS XiaoMi HyperOS 增量版本
     */
    private const val KEY_VERSION_HYPER_OS_INCREMENTAL = "ro.mi.os.version.incremental"

    /**
     * 华为系统
     */
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"


    /**
     * 魔法UI版本号字段
     */
    private const val KEY_MAGICUI_VERSION = "ro.build.version.magic"

    /**
     * OPPO
     */
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"

    /**
     * OPPO+
     */
    private const val KEY_VERSION_OPLUS = "ro.build.version.oplusrom"

    /**
     * VIVO
     */
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"

    /**
     * Lowercased once, with null mapped to empty, so every later keyword check compares lowercase
     * text.
     */
    private val buildBrand = Build.BRAND?.lowercase() ?: ""
    private val buildManufacturer = Build.MANUFACTURER?.lowercase() ?: ""
    private val buildModel = Build.MODEL?.lowercase() ?: ""
    /**
     * Only initQmManufacturer writes this. A script may set any non-blank string, so values are
     * not limited to the constants above.
     */
    var manufacturer = ""
        private set

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Moving this block
     * above buildBrand or manufacturer would run detection on unset values, or reset the detected
     * code to empty.
     */
    init {
        initQmManufacturer()
    }

    private fun initQmManufacturer() {
        //获取脚本设置的厂商代码
        val jsManufacturer = tryGetByDynamicJsCode()
        // A non-blank script result wins outright and skips all build and property checks.
        if (!jsManufacturer.isNullOrBlank()) {
            Logger.info("jsManufacturer:${jsManufacturer}")
            manufacturer = jsManufacturer
            return
        }
        // The first matching branch decides, so order matters. A brand of redmi maps to XIAOMI and
        // iqoo to VIVO, and an honor-branded phone that has the EMUI property gets HUAWEI, because
        // that branch is checked before HONOR.
        manufacturer = when {
            isBuildInfoMatchKeyword("xiaomi") || isBuildInfoMatchKeyword("redmi")
                    || hasAnySystemProperty(
                KEY_VERSION_MIUI,
                KEY_VERSION_HYPER_OS_NAME,
                KEY_VERSION_HYPER_OS_CODE,
                KEY_VERSION_HYPER_OS_INCREMENTAL
            ) -> XIAOMI
            isBuildInfoMatchKeyword("huawei")
                    || !TextUtils.isEmpty(getProp(KEY_VERSION_EMUI)) -> HUAWEI
            isBuildInfoMatchKeyword("oppo")
                    || hasAnySystemProperty(KEY_VERSION_OPPO, KEY_VERSION_OPLUS) -> OPPO
            isBuildInfoMatchKeyword("vivo")
                    || isBuildInfoMatchKeyword("iqoo")
                    || !TextUtils.isEmpty(getProp(KEY_VERSION_VIVO)) -> VIVO
            isBuildInfoMatchKeyword("honor") -> HONOR
            isBuildInfoMatchKeyword("meizu") -> MEIZU
            isBuildInfoMatchKeyword("samsung") -> SAMSUNG
            else -> DEFAULT
        }
        Logger.info("buildBrand:$buildBrand,$buildManufacturer, qm:$manufacturer")

    }

    /**
     * Returns null when no script is configured, the script reply is blank, or anything throws,
     * including JSON parsing. optString gives empty for a missing data field, which
     * initQmManufacturer also treats as no result.
     */
    private fun tryGetByDynamicJsCode(): String? {
        val jsCode = AppConfig.phoneManufacturerParseJsCode
        val jsMethodName = AppConfig.phoneManufacturerParseJsFuncName
        if (jsCode.isNullOrBlank()) return null

        return try {
            val paramsJson = JSONObject().apply {
                put("buildBrand", buildBrand)
                put("buildModel", buildModel)
                put("buildManufacturer", buildManufacturer)
            }
            val rspStr = QmJsEngine.evalJsCode(jsCode, jsMethodName, paramsJson.toString())
            if (rspStr.isNullOrBlank()) {
                return null
            }
            val rspObj = JSONObject(rspStr)
            rspObj.optString("data")
        } catch (e: Throwable) {
            Logger.error(e.stackTraceToString())
            null
        }
    }

    private fun isBuildInfoMatchKeyword(keyword: String): Boolean {
        return isBuildInfoMatchKeyword(buildBrand, buildManufacturer, keyword)
    }

    /**
     * True as soon as one key has a non-empty value; no keys gives false.
     */
    private fun hasAnySystemProperty(vararg keys: String): Boolean {
        return keys.any { key -> !TextUtils.isEmpty(getProp(key)) }
    }

    /**
     * Runs the getprop shell command and returns its first output line. Empty output, a null line
     * or an IOException all count as absent to callers through TextUtils.isEmpty.
     */
    private fun getProp(property: String?): String? {
        var input: BufferedReader? = null
        return try {
            val p = Runtime.getRuntime().exec("getprop $property")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            input.readLine()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This and the other is* checks test whether manufacturer contains their constant, so a script
     * value such as "huawei_x" still counts as Huawei.
     */
    fun isXiaoMi(): Boolean {
        return manufacturer.contains(XIAOMI)
    }

    fun isHuawei(): Boolean {
        return manufacturer.contains(HUAWEI)
    }

    //华为手机，并在有华为推送服务接入的(排除荣耀)
    fun isHuaweiLikeNotNewHonor(): Boolean {
        // True only for a huawei or honor code when the Honor push SDK reports no support. For
        // example, honor with support gives false.
        return (manufacturer.contains(HUAWEI)
                || manufacturer.contains(HONOR)) //荣耀放在来华为分组里，但用新SDK
                && !isHonor()  //荣耀要做区分，使用荣耀推送
    }

    @Deprecated("2025.11.24: 这个方法笼统将huawei和honor混在一起了，但新的honor已经跟华为分开了，请使用isHuawei或isHuaweiLikeNotNewHonor")
    fun isHuaweiLike(): Boolean {
        return manufacturer.contains(HUAWEI)
                || manufacturer.contains(HONOR) //荣耀放在来华为分组里，但用新SDK
    }

    /**
     * Ignores manufacturer and returns the Honor push SDK's support check, queried on each call.
     */
    fun isHonor(): Boolean {
        return HonorPushClient.getInstance().checkSupportHonorPush(ApplicationContext.getContext())
    }

    fun isOppo(): Boolean {
        return manufacturer.contains(OPPO)
    }

    /**
     * Also reads raw build brand and manufacturer, and accepts oplus, realme and oneplus as well
     * as oppo.
     */
    fun isOppoLike(): Boolean {
        return isOppoLikeManufacturer(manufacturer, buildBrand, buildManufacturer)
    }

    fun isVivo(): Boolean {
        return manufacturer.contains(VIVO)
    }

    fun isMeizu(): Boolean {
        return manufacturer.contains(MEIZU)
    }

    fun isSamsung(): Boolean {
        return manufacturer.contains(SAMSUNG)
    }

    fun isIntegratedAndroidPushVendor(): Boolean {
        return resolveIntegratedAndroidPushVendor(
            qmManufacturer = manufacturer,
            qmBuildBrand = buildBrand,
            qmBuildManufacturer = buildManufacturer,
            honorPushSupported = isHonor()
        )
    }

    fun isUnsupportedAndroidPushVendor(): Boolean {
        return !isIntegratedAndroidPushVendor()
    }

    /**
     * These three getters expose the lowercased build values, which are empty when Build reported
     * null.
     */
    internal fun getBuildBrandForDiagnostics(): String {
        return buildBrand
    }

    internal fun getBuildManufacturerForDiagnostics(): String {
        return buildManufacturer
    }

    internal fun getBuildModelForDiagnostics(): String {
        return buildModel
    }

    @JvmStatic
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): AndroidManufacturer {
        return AndroidManufacturer
    }


}

private const val PUSH_VENDOR_XIAOMI = "mi"

private const val PUSH_VENDOR_HUAWEI = "huawei"

private const val PUSH_VENDOR_HONOR = "honor"

private const val PUSH_VENDOR_OPPO = "oppo"

private const val PUSH_VENDOR_VIVO = "vivo"

/**
 * True if any of the three values contains oppo, oplus, realme or oneplus. For example,
 * manufacturer android with brand oneplus gives true.
 */
fun isOppoLikeManufacturer(
    manufacturer: String?,
    buildBrand: String?,
    buildManufacturer: String?,
): Boolean {
    return containsNormalized(manufacturer, "oppo") ||
        containsNormalized(buildBrand, "oppo") ||
        containsNormalized(buildManufacturer, "oppo") ||
        containsNormalized(manufacturer, "oplus") ||
        containsNormalized(buildBrand, "oplus") ||
        containsNormalized(buildManufacturer, "oplus") ||
        containsNormalized(manufacturer, "realme") ||
        containsNormalized(buildBrand, "realme") ||
        containsNormalized(buildManufacturer, "realme") ||
        containsNormalized(manufacturer, "oneplus") ||
        containsNormalized(buildBrand, "oneplus") ||
        containsNormalized(buildManufacturer, "oneplus")
}

/**
 * Integrated when the code contains mi or vivo, the Honor SDK supports push, the code has huawei
 * or honor without that support, or the OPPO family matches. Examples: honor counts either way,
 * through the support term or the Huawei term. samsung in all three fields without support gives
 * false.
 */
fun resolveIntegratedAndroidPushVendor(
    qmManufacturer: String,
    qmBuildBrand: String,
    qmBuildManufacturer: String,
    honorPushSupported: Boolean,
): Boolean {
    val normalized = qmManufacturer.lowercase()

    val isXiaomi = normalized.contains("mi")
    val isHuawei = (normalized.contains("huawei") || normalized.contains("honor")) && !honorPushSupported
    val isOppo = isOppoLikeManufacturer(qmManufacturer, qmBuildBrand, qmBuildManufacturer)
    val isVivo = normalized.contains("vivo")

    return isXiaomi || honorPushSupported || isHuawei || isOppo || isVivo
}

/**
 * Exact negation of resolveIntegratedAndroidPushVendor for the same arguments.
 */
fun resolveUnsupportedAndroidPushVendor(
    qmManufacturer: String,
    qmBuildBrand: String,
    qmBuildManufacturer: String,
    honorPushSupported: Boolean,
): Boolean = !resolveIntegratedAndroidPushVendor(
    qmManufacturer = qmManufacturer,
    qmBuildBrand = qmBuildBrand,
    qmBuildManufacturer = qmBuildManufacturer,
    honorPushSupported = honorPushSupported,
)

/**
 * The keyword is lowercased here because containsNormalized lowercases only the value; the model
 * is not consulted.
 */
fun isBuildInfoMatchKeyword(
    brand: String?,
    manufacturer: String?,
    keyword: String,
): Boolean {
    val lowerKeyword = keyword.lowercase()
    return containsNormalized(brand, lowerKeyword) || containsNormalized(manufacturer, lowerKeyword)
}

/**
 * Null or blank values never match. Only value is lowercased, so keyword must already be
 * lowercase.
 */
private fun containsNormalized(
    value: String?,
    keyword: String,
): Boolean = !value.isNullOrBlank() && value.lowercase().contains(keyword)
