/*
 * Reacts to the connectivity change broadcast by reading the active network and passing the result
 * to the network tip refresh, login retry and MQTT recovery code. When a usable network appears,
 * device-like builds run device MQTT health recovery and startup online recovery, while other
 * builds ask the robust MQTT manager to confirm the connection or reconnect. When no usable
 * network is found and a user is signed in, the MQTT status is marked disconnected. All steps
 * share one try block, so an exception in any of them is logged and the remaining steps for that
 * broadcast are skipped.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.DeviceMqttHealthRecoveryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.DeviceStartupOnlineRecoveryCoordinator
import com.renbenix.obtenix.client.common.rtc.mqtt.ConnectionStatus
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.log.Logger

class NetChangeReceiver : BroadcastReceiver() {

    /**
     * 检测网络情况
     */
    override fun onReceive(context: Context, intent: Intent) {
        val intentAction =intent.action
        try {
            // Every other intent action is ignored.
            if (intentAction == ConnectivityManager.CONNECTIVITY_ACTION) {
                var info : NetworkInfo?=null
                val manager =context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                if (manager != null) {
                    // If the connectivity service is missing, info stays null and the disconnected
                    // branch runs.
                    info = manager.activeNetworkInfo
                }

                Logger.info("network change:${info?.isAvailable}")
                // The network tip refresh fires for every connectivity broadcast, before the
                // availability check, so the UI updates on both gain and loss of network.
                AppCommonEventObserver.getInstance().trigger(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH)
                if(info != null && info.isAvailable){
                    // Login retry is told about the network on both device-like and other builds.
                    UrlLoginRetryManager.onNetworkAvailable()
                    if (AppInfoContextHelper.isAppEndDeviceLike()) {
                        DeviceMqttHealthRecoveryManager.onNetworkAvailable()
                        DeviceStartupOnlineRecoveryCoordinator.onNetworkAvailable()
                    } else {
                        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
                    }
                } else {
                    // With no signed-in user the connection status is left unchanged.
                    if (AppUserContext.getUserMe() != null) {
                        MqttUtil.changeConnectionStatus(ConnectionStatus.DISCONNECTED)
                    }
                }
            }
        } catch (e : Exception){
            // The exception is logged and not rethrown, so the receiver returns normally.
            Logger.error("ex:" + e.stackTraceToString())
        }
    }


}
