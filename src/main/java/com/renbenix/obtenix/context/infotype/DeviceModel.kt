/*
 * Represents a device model as a string wrapper whose equality and hash follow only its string. A
 * parsed model therefore equals the matching constant even when it is a separate object. parse
 * maps a string to one of a few shared constants, or else builds a new instance. The prefix
 * constants serve startsWith checks such as those in DeviceModelHelper.
 */
package com.renbenix.obtenix.context.infotype

// 设备型号
class DeviceModel private constructor(val value: String) {

    companion object {
        // 支持的DeviceModel值 (需要注意与val值一致)
        @JvmField
        val Q3_53 = DeviceModel("Q3_53")
        @JvmField
        val Q3_53_JTY = DeviceModel("Q3_53_JTY")
        @JvmField
        val Q3_53_2006 = DeviceModel("Q3_53_2006")
        val Q3_53_2007 = DeviceModel("Q3_53_2007")
        val Q3_53_2101 = DeviceModel("Q3_53_2101")
        @JvmField
        val Q3_43 = DeviceModel("Q3_43")
        val Q3_43_2006 = DeviceModel("Q3_43_2006")
        val Q3_43_2007 = DeviceModel("Q3_43_2007")
        val Q3_97_2103 = DeviceModel("Q3_97_2103")
        val Q3_97A_2103 = DeviceModel("Q3_97A_2103")
        val Q3_97B_2103 = DeviceModel("Q3_97B_2103")
        val Q3_97A_2110 = DeviceModel("Q3_97A_2110")
        val Q3_97B_2110 = DeviceModel("Q3_97B_2110")
        val Q3_50_2111 = DeviceModel("Q3_50_2111")
        /**
         * Still listed in DEVICE_MODELS and DEVICE_MODELS_FOR_USB_DEV, so parse("Q15") returns
         * this shared instance.
         */
        @Deprecated("")
        val Q15 = DeviceModel("Q15")
        val Unknown = DeviceModel("unknown")

        // 这是一个测试用的古怪的型号信息，使不能随便被修改
        @JvmField
        val Q3_STRANGE_MODEL = DeviceModel("QMNYDEBUG")

        // 设备型号前缀
        const val XJB_DEVICE_Q3_PREFIX = "Q3-"
        const val XJB_DEVICE_Q3_PREFIX2 = "Q3_"
        const val XJB_DEVICE_Q3_43_PREFIX = "Q3_43"
        const val XJB_DEVICE_Q3_53_PREFIX = "Q3_53"
        const val XJB_DEVICE_Q3_97_PREFIX = "Q3_97"
        const val XJB_DEVICE_Q3_50_PREFIX = "Q3_50"
        const val XJB_DEVICE_Q3_62A_PREFIX = "Q3_62A_"
        const val XJB_DEVICE_Q3_62B_PREFIX = "Q3_62B_"
        /**
         * Unlike the 62A prefixes this one has no trailing underscore, so any value beginning
         * "Q3_55A" matches, including "Q3_55AX".
         */
        const val XJB_DEVICE_Q3_55A_PREFIX = "Q3_55A"
        const val XJB_DEVICE_Q3_C62A_PREFIX = "Q3_C62A_"
        const val XJB_DEVICE_QRA_PREFIX = "QRA"
        const val XJB_DEVICE_QRA_53_PREFIX = "QRA53"

        const val XJB_DEVICE_DEBUG_K109_MODEL_STR = "K109"
        const val XJB_DEVICE_SUBSCRIBE_KEYWORD = "_DY"

        // usb设备对应的型号
        val DEVICE_MODELS_FOR_USB_DEV = arrayOf(
            Q15
        )

        // 硬件H264解码的型号，目前为空
        val DEVICE_MODELS_FOR_HARDWARE_H264 = arrayOf<DeviceModel>()

        // 所有已知的DeviceModel
        private val DEVICE_MODELS = arrayOf(
            Q3_53, Q3_53_2006, Q3_53_JTY, Q15,
            Q3_43, Unknown
        )

        // 解析类型字符串
        fun parse(modelStr: String?): DeviceModel {
            // Null or blank input returns the shared Unknown object itself.
            if (modelStr.isNullOrBlank()) {
                return Unknown
            }
            var deviceModel = Unknown
            for (model in DEVICE_MODELS) {
                if (model.value == modelStr) {
                    deviceModel = model
                    break
                }
            }
            // This branch is also taken for the input "unknown", which matches Unknown in the
            // list. It likewise covers models outside the list: parse("Q3_97_2103") builds a new
            // object that still equals the Q3_97_2103 constant.
            if (deviceModel === Unknown) {
                deviceModel = DeviceModel(modelStr)
            }
            return deviceModel
        }
    }

    /**
     * Compares only value, so instances from parse and the constants are interchangeable in equals
     * and in hashed collections.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is DeviceModel) {
            return value == obj.value
        }
        return false
    }

    /**
     * Hashes the same string that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return value.hashCode()
    }
}
