/*
 * Stores the CPU overuse detection flag and a video degradation policy in the shared WebRTC config
 * storage. The policy is packed as bits inside one integer parameter that also holds other bits.
 * setDegradationPolicy reads that integer through the private getter, clears the policy bits, sets
 * at most one policy bit and writes the result back. getDegradationPolicy decodes whichever policy
 * bit it finds first, in a fixed order.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.video

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl

object VideoQualityHelper {

    /**
     * Covers bits 16 to 19; the four policy constants below each use one of these bits, for
     * example 0x010000 is bit 16.
     */
    private const val BIT_DEGRADATION_ALL_MASK = 0xf0000
    private const val BIT_DEGRADATION_DISABLED = 0x010000
    private const val BIT_DEGRADATION_RESOLUTION = 0x020000
    private const val BIT_DEGRADATION_FRAMERATE = 0x040000
    private const val BIT_DEGRADATION_BALANCED = 0x080000

    fun isCpuOverUseDetectEnabled(): Boolean {
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsBoolean("com.renbenix.CPU_OVERUSE_DETECTION")
    }

    fun setCpuOverUseDetectEnabled(isEnabled: Boolean) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.CPU_OVERUSE_DETECTION", "$isEnabled")
    }

    // Policy values: 0 disabled, 1 framerate, 2 resolution, 3 balanced; -1 when none is set
    fun getDegradationPolicy(): Int {
        var qmExtraValue = getQmExtraValueProcedure()
        // Bits are tested in this order, so if several are set, framerate wins over balanced,
        // which wins over resolution. For example, 0x0A0000 has the balanced and resolution bits
        // set and decodes to 3.
        if (qmExtraValue and BIT_DEGRADATION_FRAMERATE > 0) {
            return 1
        }
        if (qmExtraValue and BIT_DEGRADATION_BALANCED > 0) {
            return 3
        }
        if (qmExtraValue and BIT_DEGRADATION_RESOLUTION > 0) {
            return 2
        }
        if (qmExtraValue and BIT_DEGRADATION_DISABLED > 0) {
            return 0
        }

        return -1
    }

    fun setDegradationPolicy(modeValue: Int) {
        var qmExtraValue = getQmExtraValueProcedure()
        // Clears every bit in the mask so at most one policy bit is set afterwards; bits outside
        // the mask are kept as they were.
        qmExtraValue = qmExtraValue and BIT_DEGRADATION_ALL_MASK.inv()
        // A mode outside 0 to 3 sets no bit, so the getter then returns -1.
        when(modeValue) {
            0 -> {
                qmExtraValue = qmExtraValue or BIT_DEGRADATION_DISABLED
            }
            3 -> {
                qmExtraValue = qmExtraValue or BIT_DEGRADATION_BALANCED
            }
            2 -> {
                qmExtraValue = qmExtraValue or BIT_DEGRADATION_RESOLUTION
            }
            1 -> {
                qmExtraValue = qmExtraValue or BIT_DEGRADATION_FRAMERATE
            }
        }

        setQmExtraValueProcedure(qmExtraValue)
    }

    private fun getQmExtraValueProcedure(): Int {
        // Reads the shared integer that holds the policy bits next to other bits, which is why the
        // setter changes only the masked part.
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsInteger("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE")
    }

    private fun setQmExtraValueProcedure(qmExtraValue: Int) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE", "$qmExtraValue")
    }
}
