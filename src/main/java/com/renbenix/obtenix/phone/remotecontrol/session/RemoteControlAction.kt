package com.renbenix.obtenix.phone.remotecontrol.session

/** 用户在连接等待或失败状态选择的动作。 */
enum class RemoteControlAction {
    /** 继续等待当前连接。 */
    CONTINUE_WAITING,

    /** 清理当前残留连接后重新连接同一台设备。 */
    RECONNECT,

    /** 不再重连，并取消未完成工作。 */
    EXIT,
}
