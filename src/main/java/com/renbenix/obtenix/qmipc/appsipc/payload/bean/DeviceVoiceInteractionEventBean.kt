/*
 * Describes one voice interaction event, such as a detected wakeup, and is timestamped at creation
 * through BaseTimeStampBean.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class DeviceVoiceInteractionEventBean : BaseTimeStampBean() {
    var eventType: String? = null
    var source: String? = null
    var wakeupEngine: String? = null
    var wakeupKeyword: String? = null

    /**
     * Known values for eventType and source.
     */
    companion object {
        const val EVENT_TYPE_WAKEUP_DETECTED = "WAKEUP_DETECTED"
        const val SOURCE_FLOAT_WINDOW = "float_window"
    }
}
