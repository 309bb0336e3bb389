/*
 * Event message whose message type is set to "fromdeviceevent"; the companion names the device
 * event types.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class FromDeviceEventBean : CommonFromEventBean() {

    companion object {
        const val EVENT_TYPE_DEVICE_REBOOT = "DEVICE_REBOOT"
        const val EVENT_TYPE_UI_FRIEND_REFRESHED = "UI_FRIEND_REFRESHED"
        const val EVENT_TYPE_MAIN_ACTIVITY_ON_RESUME = "MAIN_ACTIVITY_ON_RESUME"
    }
    init {
        // Runs on construction, so every instance carries the tag without the caller setting it.
        setMsgType("fromdeviceevent")
    }
}
