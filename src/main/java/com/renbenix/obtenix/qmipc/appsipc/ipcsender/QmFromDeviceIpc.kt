/*
 * Sends device-side events as broadcasts on the from-device action, which the inspect and launcher
 * receivers listen for. The generic event stamps a fixed msgType on the caller's bean and uses the
 * plain payload send. The reboot, resume and friend-refresh events each wrap a new
 * FromDeviceEventBean tagged by eventType and use the custom-permission send.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FromDeviceEventBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.XjbBaseDeviceEventBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.eventdata.RebootBean

@Suppress("DeprecatedCallableAddReplaceWith")
object QmFromDeviceIpc : IFromDeviceIpc {
    override fun deviceXjbBaseDeviceEvent(context: Context, eventBean: XjbBaseDeviceEventBean) {
        Logger.debug("ipc deviceXjbBaseDeviceEvent")
        // This overwrites whatever msgType the caller set, and receivers route the event by this
        // value.
        eventBean.msgType = "devicexjbbasedeviceevent"
        IpcActionBroadcast().sendBroadcastWithPayloadObject(context,
            "action.com.renbenix.qmipc.fromdevice", eventBean)
    }
    override fun deviceRebootNotify(context: Context, dataBean: RebootBean) {
        Logger.debug("ipc deviceRebootNotify")
        val bean = FromDeviceEventBean()
        bean.eventType = "DEVICE_REBOOT"
        // The reboot details travel as a JSON string inside data, so a receiver decodes the outer
        // payload first and then data.
        bean.data = JsonUtils.objectToJson(dataBean)  // 转成json字符串填入data
        IpcActionBroadcast().sendBroadcastPayloadWithCustomPermission(context,
            "action.com.renbenix.qmipc.fromdevice", bean)
    }
    override fun deviceOnResume(context: Context) {
        Logger.debug("ipc deviceOnResume")
        val bean = FromDeviceEventBean()
        bean.eventType = "MAIN_ACTIVITY_ON_RESUME"
        IpcActionBroadcast().sendBroadcastPayloadWithCustomPermission(context,
            "action.com.renbenix.qmipc.fromdevice", bean)
    }

    override fun deviceUIFriendRefreshed(context: Context) {
        Logger.debug("ipc deviceUIFriendRefreshed")
        val bean = FromDeviceEventBean()
        bean.eventType = "UI_FRIEND_REFRESHED"
        IpcActionBroadcast().sendBroadcastPayloadWithCustomPermission(context,
            "action.com.renbenix.qmipc.fromdevice", bean)
    }
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): QmFromDeviceIpc {
        return QmFromDeviceIpc
    }
}
