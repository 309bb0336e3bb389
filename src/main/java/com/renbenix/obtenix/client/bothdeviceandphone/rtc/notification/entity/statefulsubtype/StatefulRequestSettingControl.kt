/*
 * Query or update of a peer system setting: action picks query or update, settingType names the
 * setting, and settingValue holds the value as text.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

/**
 * 对端设备系统设置控制请求：
 * - query：查询当前系统设置值
 * - update：更新系统设置值
 */
class StatefulRequestSettingControl : StatefulRequestCommonNotification() {

    var action: String? = null
    var settingType: String? = null
    var settingValue: String? = null
    var rawSettingKey: String? = null

    /**
     * None of the fields is checked against these constants here. As in the session control
     * request, no requestType is set in this class.
     */
    companion object {
        const val ACTION_QUERY = "query"
        const val ACTION_UPDATE = "update"

        const val SETTING_TYPE_CALL_VOLUME = "callvolume"
        const val SETTING_TYPE_VIDEO_RESOLUTION = "videoresolution"
        const val SETTING_TYPE_NIGHT_VISION = "nightvision"
        const val SETTING_TYPE_NOTIFY_NIGHT_VISION = "notifynightvision"
        const val SETTING_TYPE_REMOTE_CONTROL_VOICE_TALK = "remotecontrolvoicetalk"
    }
}
