/*
 * Message requesting a change to one float window setting, naming both the setting type and its
 * new value as strings.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

class FloatWindowSettingControlBean : BasePayloadBean() {

    /**
     * Sets the inherited msgType as each instance is constructed.
     */
    init {
        msgType = "floatwindowsettingcontrol"
    }

    var settingType: String? = null
    var settingValue: String? = null

    companion object {
        const val SETTING_TYPE_BACK_ICON_VISIBILITY = "backIconVisibility"
        const val SETTING_TYPE_BACK_ICON_DISPLAY_MODE = "backIconDisplayMode"
        const val BACK_ICON_DISPLAY_MODE_NORMAL = "normal"
        const val BACK_ICON_DISPLAY_MODE_TREASURE_BOX_FADE = "treasureBoxFade"
    }
}
