package com.renbenix.obtenix.camera.camera2.util

import android.hardware.camera2.CameraCharacteristics

/**
 * 把 CameraCharacteristics 的取值转成可读文字：数组展开，常见的枚举键给出名称。
 */
object KeyValueConvertor {

    fun getValueName(key: CameraCharacteristics.Key<*>, value: Any?): String {
        if (value is Int) {
            when (key) {
                CameraCharacteristics.LENS_FACING -> return when (value) {
                    CameraCharacteristics.LENS_FACING_FRONT -> "FRONT"
                    CameraCharacteristics.LENS_FACING_BACK -> "BACK"
                    CameraCharacteristics.LENS_FACING_EXTERNAL -> "EXTERNAL"
                    else -> value.toString()
                }
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL -> return when (value) {
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "LEGACY"
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "LIMITED"
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "FULL"
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "LEVEL_3"
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> "EXTERNAL"
                    else -> value.toString()
                }
            }
        }
        return when (value) {
            null -> "null"
            is IntArray -> value.contentToString()
            is LongArray -> value.contentToString()
            is FloatArray -> value.contentToString()
            is BooleanArray -> value.contentToString()
            is ByteArray -> value.contentToString()
            is Array<*> -> value.contentDeepToString()
            else -> value.toString()
        }
    }
}
