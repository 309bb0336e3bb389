package com.renbenix.obtenix.client.bothdeviceandphone.ui.tip

// 老网络提示条：纯决策模型的输入快照。
internal data class LegacyNetTipSnapshot(
    val physicalConnectivityOK: Boolean,
    val loggedIn: Boolean,
    val mqttConnected: Boolean,
    val publicConnectivityOK: Boolean? = null,        // 仅 delayed 分支读取；null→按 true
    val warmRecoverySuppressBusinessNotOk: Boolean = false,
)
