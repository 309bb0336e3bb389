/*
 * Converts between raw serials, their identity part (the raw serial minus its last four
 * characters) and a short form. The short form drops a leading A, an optional 9 and the zeros
 * after it; the reverse pads back to eight characters.
 */
package com.renbenix.obtenix.deviceserial

import java.util.regex.Pattern

/**
 * 设备序列号一部分的含义：
 * SN的唯一标识部分 (前8位) + SN的算法校验部分（后4位）
 * 简单SN去掉了唯一标识部分开头的A、可选的9以及其后连续的0
 */
class DeviceSerialConverter {

    /**
     * 把原始的SN转换为简单SN
     */
    fun convertRawSerialToSimpleSerial(rawSerial:String?):String {
        return convertSnIdentityPartToSimpleSerial(convertRawSerialToSnIdentityPart(rawSerial))
    }

    /**
     * 把原始的SN转换为唯一标识sn部分
     */
    fun convertRawSerialToSnIdentityPart(rawSerial:String?):String? {
        var ret:String? = rawSerial
        // Strings of four characters or fewer come back unchanged, while A1234567WXYZ becomes
        // A1234567.
        if (rawSerial != null && rawSerial.length > 4) {
            ret = rawSerial.substring(0, rawSerial.length - 4)
        }

        return ret
    }

    /**
     * 将唯一标识sn部分转换为简短的SN
     */
    fun convertSnIdentityPartToSimpleSerial(snIdentityPart:String?):String {
        if (snIdentityPart == null) {
            return ""
        }

        // For A9000123 the prefix A9000 matches, and split yields an empty string and then 123, so
        // 123 is returned; with no match the input comes back whole.
        val split = Pattern.compile("^A9?0*").split(snIdentityPart)
        if (split.size > 1) {
            return split[1]
        }else{
            return snIdentityPart
        }

    }

    /**
     * 将简单SN转换为唯一标识部分
     */
    fun convertSimpleSerialToSnIdentityPart(simpleSn:String?):String? {
        var ret:String? = null
        if (simpleSn == null) {
            return null
        }

        if (simpleSn.length >= 8) {
            ret = simpleSn
        } else if (simpleSn.length == 7) {
            ret = "A" + simpleSn
        }  else {
            // For example, 123 gets three zeros and becomes A9000123; six characters get none.
            val zeroCount = 6 - simpleSn.length
            val builder = StringBuilder(simpleSn)
            for ( i in 0 until zeroCount) {
                builder.insert(0, "0")
            }
            ret = "A9" + builder.toString()
        }

        return ret
    }
}
