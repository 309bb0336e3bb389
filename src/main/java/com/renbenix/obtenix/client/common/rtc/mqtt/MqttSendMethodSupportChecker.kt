/*
 * Decides whether this client must not send through the API request proxy, and keeps the last
 * answer in a volatile field. isSelfToUseApiProxySendDisabled always recomputes and stores the
 * result. The WithCache variant returns the stored value when there is one. clearCache makes the
 * next cached call recompute.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * 检测本端是否禁用 API 代理发送方式（依据后台下发的 disabled/enabled sendMethods）。
 */
object MqttSendMethodSupportChecker {

    /**
     * isSelfToUseApiProxySendDisabled 的缓存结果，clearCache 时清除
     */
    @Volatile
    private var isSelfToUseApiProxySendDisabledPreviousValue: Boolean? = null

    /**
     * Asked only after both server lists allow the proxy; when unset, this step reports the proxy
     * as not disabled.
     */
    var mqttApiProxyDisabledByClientSideChecker: IMqttApiProxyDisabledByClientSideCheck? = null

    fun clearCache() {
        this.isSelfToUseApiProxySendDisabledPreviousValue = null
    }

    /**
     * 使用缓存结果的版本
     */
    fun isSelfToUseApiProxySendDisabledWithCache(): Boolean {
        if (this.isSelfToUseApiProxySendDisabledPreviousValue != null) {
            return isSelfToUseApiProxySendDisabledPreviousValue!!
        }
        return this.isSelfToUseApiProxySendDisabled()
    }

    /**
     * 重新检测并缓存结果
     */
    fun isSelfToUseApiProxySendDisabled(): Boolean =
        checkSelfToUseApiProxySendDisabledProcedure().also {
            this.isSelfToUseApiProxySendDisabledPreviousValue = it
        }

    /**
     * 依据后台下发的 disabled/enabled sendMethods 检测
     */
    private fun checkSelfToUseApiProxySendDisabledProcedure(): Boolean {
        // The order is fixed: a match in the disabled list wins first, then the enabled list is
        // checked, and only then the client-side hook.
        val helper = CommaSeparatorStringHelper()
        // 后台禁用名单
        if (helper.isStrContainsValue(
                MqttServerStorage.mqttConfigResult?.disabledSendMethods,
                IMqttSendMethod.SEND_METHOD_API_REQUEST_PROXY
            )
        ) {
            return true
        }
        // 后台启用名单
        if (!helper.isStrContainsValue(
                MqttServerStorage.mqttConfigResult?.enabledSendMethods,
                IMqttSendMethod.SEND_METHOD_API_REQUEST_PROXY
            )
        ) {
            // Being absent from the disabled list is not enough, because the proxy counts as
            // disabled unless the enabled list names it.
            return true
        }
        // 客户端侧检查（如双程好友设备版本）
        return mqttApiProxyDisabledByClientSideChecker?.isApiProxyDisabledByClientSide() ?: false
    }
}
