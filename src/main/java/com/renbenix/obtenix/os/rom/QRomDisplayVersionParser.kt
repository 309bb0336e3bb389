/*
 * Validates a ROM display version string against a regular expression, then extracts the solution
 * code, the brand token and an optional dot-separated list of feature codes into a
 * QRomDisplayVersion. parseDisplayVersion always runs the validation first and returns null on any
 * failure, logging the reason. The isStrictRule flag switches both steps between two patterns: a
 * loose one of uppercase letters and digits, and a strict one that accepts only four solution
 * codes and single-letter feature codes from R, S, C and B.
 */
package com.renbenix.obtenix.os.rom

import android.text.TextUtils
import com.renbenix.obtenix.log.Logger
import java.util.regex.Pattern

/**
 * 解析并使用版本字符串
 * QROM_HL92_F:RBC_SBJS_PERF2M33L_20230109_S99387
 * QROM_HL93_F:RBC_LBLYGW_PERFXB57_20230109_S99887
 * QROM_JTY53_F:C_PESXLC_TPD2000P_20221201_V22.12.24
 * QROM_HL39_F:C_SBJS_PERFWPQ56_20230928_S99388
 * QROM_HL39_RBC_LBLYGW_PERFXZX36C3_20231024_S99390
 * QROM_HL53_F:S_PERFTHYUB21_20231017_S99431
 * QROM_HL53_RBC_LBLYGW_PERFXT01TV1_20231211_S99391
 * QROM_HL92_F:RBC_LBLYGW_PERFXC19S1_20240122_S99994
 * QROM_HL92_F:RBC_SBJS_PERFXC19S1_20240807_S99984
 * QROM_HL53_F:RBC_LBLYGW_PERFXG13_20231030_S99404
 */
class QRomDisplayVersionParser {

    // 是否启用严格校验规则
    @JvmField
    var isStrictRule = false


    /**
     * 判断QRom下发的显示标识符是否是合法的
     * @param displayVersion    以[QROM_XXX]开始，然后再以[_]来进行字符串拼装
     * @return true: 该版本字符串是合法的，false：不合法
     */
    fun isValidQRomDisplayVersion(displayVersion: String?): Boolean {

        // isNullOrEmpty also covers null, so the string is known to be non-null below.
        if (displayVersion.isNullOrEmpty()) {
            Logger.error("display version empty")
            return false
        }

        // Under the strict rule a field list such as RBC is rejected, because each feature code
        // must be a single letter; the loose rule accepts any uppercase alphanumeric codes joined
        // by dots.
        val versionRegex = if(isStrictRule) {
            // 例如：QROM_HL53_RBC_LBLYGW_PERFXT01TV1_20231211_S99391
            "^QROM_(HL53|HL92|JTY53|HL39)(_F:[RSCB](\\.[RSCB])*)?_[A-Z]+\\d*_.*\$"
        } else {
            "^QROM_([A-Z0-9]+)(_F:[A-Z0-9]+(\\.[A-Z0-9]+)*)?_[A-Z0-9]+_.*\$"
        }
        // Pattern.matches requires the whole string to match, not just a prefix.
        return Pattern.matches(versionRegex, displayVersion)
    }


    /**
     * 解析QRom显示版本字符串，获取局部关注的字段信息
     * @param displayVersion    例如：QROM_HL53_F:S_PERFTHYUB21_20231017_S99431
     */
    fun parseDisplayVersion(displayVersion: String): QRomDisplayVersion? {
        Logger.info("parseDisplayVersion:${displayVersion}")

        // 格式校验
        if (!isValidQRomDisplayVersion(displayVersion)) {
            Logger.error("QROM version invalid:${displayVersion}")
            return null
        }


        // 结构化解析
        val versionRegex = if(isStrictRule){
            "^QROM_([A-Z0-9]+)(?:_F:([RSCB](?:\\.[RSBC])*))?_([A-Z]+\\d*)_.*$"
        } else {
            "^QROM_([A-Z0-9]+)(?:_F:([A-Z0-9]+(?:\\.[A-Z0-9]+)*))?_([A-Z0-9]+)_.*$"
        }
        // Same shapes as the validation patterns, but with capture groups: 1 is the solution, 2
        // the optional feature list, 3 the brand token. For example,
        // QROM_HL53_F:S_PERFTHYUB21_20231017_S99431 gives HL53, S and PERFTHYUB21, while
        // QROM_HL53_RBC_LBLYGW_PERFXT01TV1_20231211_S99391 has no F: part, so group 2 is null and
        // the brand is RBC.
        val pattern = Pattern.compile(versionRegex)
        val matcher = pattern.matcher(displayVersion)
        if (matcher.find()) {
            val version = QRomDisplayVersion()
            version.displayVersion = displayVersion
            version.romSolution = matcher.group(1)
            // Null when the F: part is absent; TextUtils.isEmpty below treats null as empty.
            val functionFields = matcher.group(2)
            version.romBrand = matcher.group(3)
            if (!TextUtils.isEmpty(functionFields)) {
                // Codes are split only on dots, so QROM_HL92_F:RBC_SBJS_PERF2M33L_20230109_S99387
                // yields the single code RBC and sets none of the S, R, B or C flags, whereas
                // F:R.B would set root and system back.
                val rows = functionFields!!.split(QROM_FUNCTION_FIELDS_REGEX_SEPARATOR.toRegex())
                // Drops trailing empty segments, as Java's String.split does, and leaves an empty
                // list if every segment is empty.
                val lastEffectiveIndex = rows.indexOfLast { it.isNotEmpty() }
                val leftRows = if (lastEffectiveIndex >= 0) rows.take(lastEffectiveIndex + 1) else listOf()
                val functionFieldArray = leftRows.toTypedArray()
                if (functionFieldArray.isNotEmpty()) {
                    // Each flag is set only when its code appears as a whole segment; repeated
                    // codes change nothing and unknown codes are ignored. FPS and MIRROR can only
                    // pass validation under the loose rule.
                    val fieldList = listOf(*functionFieldArray)
                    // 功能字段，简单的包含实现
                    if (fieldList.indexOf("S") >= 0) {
                        version.isFunctionSystemSign = true
                    }
                    if (fieldList.indexOf("R") >= 0) {
                        version.isFunctionRoot = true
                    }
                    if (fieldList.indexOf("B") >= 0) {
                        version.isFunctionSystemBack = true
                    }
                    if (fieldList.indexOf(QROM_FUNCTION_FIELDS_C) >= 0) {
                        version.isFunctionSimCard = true
                    }
                    if (fieldList.indexOf("FPS") >= 0) {
                        version.isFunctionWebrtcNeedPreviewFps = true
                    }
                    if (fieldList.indexOf("MIRROR") >= 0) {
                        version.isFunctionCameraMirror = true
                    }
                }
            }
            return version
        }
        Logger.error("failed to extract version info:${displayVersion}")
        return null
    }

    @Deprecated("2024.4.16: 后续在[RomFuncFieldType]常量类中维护")
    companion object {

        // ROM软件版本功能字段，用于表示软件版本是否支持某些功能
        // 字段之间使用"."进行分隔

        // - 是否支持系统级签名
        private const val QROM_FUNCTION_FIELDS_S = "S"

        // - 是否root过
        private const val QROM_FUNCTION_FIELDS_R = "R"

        // - 是否支持系统级返回键
        private const val QROM_FUNCTION_FIELDS_B = "B"

        // SIM卡开关
        @Deprecated("")
        private val QROM_FUNCTION_FIELDS_C = "C"

        // 用于表示分隔字段，以及正则表达式的分隔字段的分隔符（正则表达式需要转义点号）
        private const val QROM_FUNCTION_FIELDS_SEPARATOR = "."
        /**
         * Escaped because split turns it into a Regex, where an unescaped dot would match any
         * character.
         */
        private const val QROM_FUNCTION_FIELDS_REGEX_SEPARATOR = "\\."

        // WebRTC预览时需要明确设定fps数值
        private const val QROM_FUNCTION_FIELDS_FPS = "FPS"

        // 是否需要进行摄像头镜像处理
        private const val QROM_FUNCTION_FIELDS_MIRROR = "MIRROR"


    }
}
