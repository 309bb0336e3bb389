/*
 * Defines bit flags packed into a single Int, in four groups that use separate bit ranges: bits
 * 0-3 for noise level, 4-5 for high-pass, 6-7 for AECM and 8-12 for echo mode. Each group's
 * ALL_MASK is the OR of that group's flags, so `value and MASK` isolates one group without
 * touching the others.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.extraconfig

/**
 * WebrtcQmExtra 配置的位定义
 */
interface IWebrtcQmExtraConsts {
    companion object {
        /**
         * 控制 kAecmAll 掩码，是下面两个开关的组合
         */
        const val BIT_AECM_ALL_MASK = 3 shl 6
        /**
         * The enabled and disabled switches are separate bits, so a value can hold both, one or
         * neither. For example, 192 and BIT_AECM_ALL_MASK is 192, with both bits set.
         */
        const val BIT_AECM_DISABLED = 1 shl 7
        const val BIT_AECM_ENABLED = 1 shl 6

        /**
         * 控制 kHighpassAll 掩码，是下面两个开关的组合
         */
        const val BIT_HIGHPASS_ALL_MASK = 3 shl 4
        const val BIT_HIGHPASS_DISABLED = 1 shl 5
        const val BIT_HIGHPASS_ENABLED = 1 shl 4

        /**
         * 控制 kNsLevelAll 掩码，是下面四个开关的组合
         */
        const val BIT_NSLEVEL_ALL_MASK = 15
        const val BIT_NSLEVEL_VERYHIGH = 1
        const val BIT_NSLEVEL_HIGH = 1 shl 1
        const val BIT_NSLEVEL_MODERATE = 1 shl 2
        const val BIT_NSLEVEL_LOW = 1 shl 3

        /**
         * 控制 kEchomodeAll 掩码，是下面五个开关的组合
         */
        const val BIT_ECHOMODE_ALL_MASK = 31 shl 8
        const val BIT_ECHOMODE_0 = 1 shl 8
        const val BIT_ECHOMODE_1 = 1 shl 9
        const val BIT_ECHOMODE_2 = 1 shl 10
        const val BIT_ECHOMODE_3 = 1 shl 11
        const val BIT_ECHOMODE_4 = 1 shl 12
    }
}
