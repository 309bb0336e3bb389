/*
 * Singleton event bus for the app's general events, typed by AppCommonEventType; it logs the
 * execution of every event except the two tip-refresh types.
 */
package com.renbenix.obtenix.event

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger

/**
 * 事件中心模型的通用事件总线，除了业务相关外的其它事件
 */
object AppCommonEventObserver : BaseEventObserverWithTrigger<AppCommonEventType>() {

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): AppCommonEventObserver {
        return this
    }

    override fun isPrintExecuteEventLog(eventType: String, data: Any?): Boolean {
        var isPrintExecuteEventLog = true
        // Enum toString gives the constant name, so only "MAIN_ACTIVITY_NETWORK_TIP_REFRESH" or
        // "MAIN_ACTIVITY_TYPE_C_CONNECT_TIP_REFRESH" return false; any other string, such as
        // "VIP_INFO_REFRESHED", returns true.
        if (eventType == AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH.toString() ||
            eventType == AppCommonEventType.MAIN_ACTIVITY_TYPE_C_CONNECT_TIP_REFRESH.toString()
        ) {
            isPrintExecuteEventLog = false
        }
        return isPrintExecuteEventLog
    }
}
