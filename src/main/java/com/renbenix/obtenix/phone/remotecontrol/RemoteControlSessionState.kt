package com.renbenix.obtenix.phone.remotecontrol

/**
 * 远程控制全屏页状态，仅表达本地页面内部流转。
 */
enum class RemoteControlSessionState {
    /** 进入远程控制页面后的初始状态。 */
    ENTERING,
    /** 本地正在等待/准备连接远端设备。 */
    CONNECTING,
    /** 本地已感知远端设备消息或媒体响应。 */
    DEVICE_RESPONDED,
    /** 占位状态，不代表真实连接成功。 */
    CONNECTED_PLACEHOLDER,
    /** 本地页面流程失败，等待用户重试或退出。 */
    FAILED,
    /** 用户确认或系统返回后正在退出页面。 */
    EXITING,
}
