/*
 * One read-only boolean query; implementations decide how the flag is set.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

/**
客户端检查后的标志位，用于记录是否已在客户端侧关闭了api proxy请求发送能力。
 */

interface IMqttApiProxyDisabledByClientSideCheck {
    fun isApiProxyDisabledByClientSide(): Boolean
}
