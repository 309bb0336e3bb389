/*
 * Turns a dot-separated feature string into five flags in RomFuncFields, one per token constant
 * from RomFuncFieldType. The string is trimmed, split on a literal dot, and stripped of trailing
 * empty pieces. Each flag is then set by an exact, case-sensitive match of a whole piece, so "b"
 * or "BX" does not set the back-key flag, and the order of tokens does not matter.
 */
package com.renbenix.obtenix.os.rom

import com.renbenix.obtenix.log.Logger

class QRomFuncFieldParser {

    data class RomFuncFields(
        val isFunctionSystemBack: Boolean,
        val isFunctionSimCard: Boolean,
        val isFunctionWebrtcNeedPreviewFps: Boolean,
        val isFunctionCameraMirror: Boolean,
        val isFunctionNightVision: Boolean
    )

    fun parseRomFuncFields(functionStr: String): RomFuncFields {
        Logger.info("parseRomFuncFields:$functionStr")
        val fieldsStr = functionStr.trim()
        /**
         * Trailing empty pieces are dropped: "B.C.." splits to [B, C, "", ""] and keeps [B, C]. An
         * empty or all-dot input leaves indexOfLast at -1 and gives an empty list, so every flag
         * is false.
         */
        val fields =fieldsStr.split(Regex(RomFuncFieldType.QROM_FUNCTION_FIELDS_REGEX_SEPARATOR)).run {
            // 去掉最后为空字符的字段
            val lastNotEmptyStrIndex = indexOfLast { it.isNotEmpty() }
            return@run if (lastNotEmptyStrIndex < 0) listOf<String>()
                    else take(lastNotEmptyStrIndex + 1)
        }

        val isNightVision =
                RomFuncFieldType.QROM_FUNCTION_FIELDS_NIGHTVISION in fields

        val isMirror =
                RomFuncFieldType.QROM_FUNCTION_FIELDS_MIRROR in fields

        val isNeedRestriction =
                RomFuncFieldType.QROM_FUNCTION_FIELDS_FPS in fields

        // B 代表系统返回键是否可用
        val isCR20191020Back =
                RomFuncFieldType.QROM_FUNCTION_FIELDS_B in fields

        // C 代表是否可以使用Sim卡通话
        val isCR20191111Sim =
                RomFuncFieldType.QROM_FUNCTION_FIELDS_C in fields

        /**
         * The R and S tokens are not checked, so they never change the result.
         */
        return RomFuncFields(
            isFunctionSystemBack = isCR20191020Back,
            isFunctionSimCard = isCR20191111Sim,
            isFunctionWebrtcNeedPreviewFps = isNeedRestriction,
            isFunctionCameraMirror = isMirror,
            isFunctionNightVision = isNightVision
        )
    }

}
