/*
 * At startup, runs the MQTT business setup and plugs app-specific strategies into the shared MQTT
 * managers: the server retriever, a network check and an api-proxy check. The network check allows
 * a connection only when PublicConnectivityHelper reports neither missing network nor failed
 * public access. The api-proxy checker depends on the end type. Device-like ends never disable
 * api-proxy. Other ends disable it when any device-only two-way friend fails the version check
 * against the configured minimum.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt

import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttApiProxyDisabledByClientSideCheck
import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttNetworkConnectivityChecker
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttNetworkConnectivityCheckManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttSendMethodSupportChecker
import com.renbenix.obtenix.config.QmInitializer
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.network.connectivity.PublicConnectivityHelper
import com.renbenix.obtenix.userrelation.ContactListManager

class RtcMqttInitializer : QmInitializer {

    override fun init() {
        MqttBusinessManager.init()
        // 设置 mqtt 服务器获取器
        MqttContextManager.mqttServerRetriever = MqttServerRetriever

        // 设置网络连通性检查：平台外请求网络不通畅时，不尝试创建 mqtt 连接
        MqttNetworkConnectivityCheckManager.mqttNetworkConnectivityChecker = (object :
            IMqttNetworkConnectivityChecker {
            override suspend fun isNetworkOkToConnectMqtt(): Boolean {
                // Negated, so true means the network and public access are both usable.
                return !PublicConnectivityHelper.isNetworkNotAvailableOrPublicAccessNok()
            }
        })

        // 设备端不禁用；其他端检查双程好友中是否有不支持mqtt api-proxy方式的设备
        if (AppInfoContextHelper.isAppEndDeviceLike()) {
            MqttSendMethodSupportChecker.mqttApiProxyDisabledByClientSideChecker = (object :
                IMqttApiProxyDisabledByClientSideCheck {
                override fun isApiProxyDisabledByClientSide(): Boolean {
                    return false
                }
            })
        } else {
            MqttSendMethodSupportChecker.mqttApiProxyDisabledByClientSideChecker = (object :
                IMqttApiProxyDisabledByClientSideCheck {
                // Reads the friend list and config on each call, so the answer follows their
                // current values. Suppose friends A and B, where A passes the version check and B
                // fails it: the loop returns true at B. A blank config or an empty friend list
                // returns false.
                override fun isApiProxyDisabledByClientSide(): Boolean {
                    //获取双程好友列表（仅设备）
                    val doubleWayFriendList =
                        ContactListManager.doubleWayFriendListCloneDeviceOnly

                    //获取通过mqtt使用api-proxy支持的最小设备版本
                    val mqttApiProxySupportDeviceVersion =
                        AppConfig.mqttApiProxySupportDeviceVersion

                    //如果没有配置，则认为通过mqtt使用api-proxy不被禁用
                    if (mqttApiProxySupportDeviceVersion.isBlank()) {
                        return false
                    }

                    //对所有双程好友的版本进行检查
                    val userDisplayConditionChecker =
                        UserDisplayConditionChecker()
                    // With no device friends, nothing can be unsupported, so api-proxy is not
                    // disabled.
                    if (doubleWayFriendList.isEmpty()) {
                        return false
                    }
                    for (userInfo in doubleWayFriendList) {
                        // 只要有一个好友不支持，则不使用 MQTT API-Proxy
                        val isSupported = userDisplayConditionChecker.isVersionGreaterEqualThan(
                            userInfo.appVersion, mqttApiProxySupportDeviceVersion
                        )
                        if (!isSupported) {
                            return true
                        }
                    }
                    return false
                }
            })
        }
    }
}
