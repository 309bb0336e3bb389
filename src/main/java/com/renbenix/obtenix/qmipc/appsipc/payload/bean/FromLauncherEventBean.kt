/*
 * Event message whose message type is set to "fromlauncherevent"; the companion names the launcher
 * event types.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class FromLauncherEventBean : CommonFromEventBean() {

    companion object {
        /**
         * Same string as in FromDeviceEventBean; only the message type tag separates them.
         */
        const val EVENT_TYPE_MAIN_ACTIVITY_ON_RESUME = "MAIN_ACTIVITY_ON_RESUME"
        const val EVENT_TYPE_BOX_APP_ENTRY_OPENED = "BOX_APP_ENTRY_OPENED"
        const val EVENT_TYPE_BOX_APP_OPENED = "BOX_APP_OPENED"
    }
    init {
        setMsgType("fromlauncherevent")
    }
}
