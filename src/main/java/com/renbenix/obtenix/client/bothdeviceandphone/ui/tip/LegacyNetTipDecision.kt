/*
 * Outcomes returned by the three legacy network-tip decision functions and acted on by
 * `MqttOrNetworkDisconnectTip`.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.tip

// 老网络提示条：纯决策模型。
internal enum class LegacyNetTipDecision {
    SHOW_NETWORK_DISCONNECTED,
    HIDE,
    OBSERVE_BUSINESS_NOT_OK,
    SHOW_PUBLIC_CONNECTIVITY_NOT_OK,
    SHOW_BUSINESS_NOT_OK,
    SUPPRESS_BUSINESS_NOT_OK,
    KEEP_CURRENT_TIP,
}
