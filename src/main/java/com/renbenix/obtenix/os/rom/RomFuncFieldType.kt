/*
 * Holds the separator and the token names that make up the feature string. QRomFuncFieldParser
 * matches each token as a whole dot-separated piece, so any new token must be free of dots.
 */
package com.renbenix.obtenix.os.rom

interface RomFuncFieldType {

    companion object {

        const val QROM_FUNCTION_FIELDS_SEPARATOR = "."
        /**
         * The dot is escaped because the parser passes this to Regex. A bare "." matches any
         * character, which would split the input into nothing but empty pieces.
         */
        const val QROM_FUNCTION_FIELDS_REGEX_SEPARATOR = "\\."


        //系统back键是否开放
        const val QROM_FUNCTION_FIELDS_B  = "B"
        /*
        监控画面是否进行左右镜像
         */
        const val QROM_FUNCTION_FIELDS_MIRROR  = "MIRROR"


        //夜视图像输出调整
        const val QROM_FUNCTION_FIELDS_NIGHTVISION  = "NIGHTVISION"

        //C代表是否可以使用Sim卡通话，空代表不可以使用
        @Deprecated("")
        const val QROM_FUNCTION_FIELDS_C  = "C"
        //webrtc是否需要预览帧率
        const val QROM_FUNCTION_FIELDS_FPS  = "FPS"


        //R代表是否固定是儿童权限，空代表不是
        const val QROM_FUNCTION_FIELDS_R  = "R"

        //暂时没用
        const val QROM_FUNCTION_FIELDS_S  = "S"

    }

}
