package com.renbenix.obtenix.qmipc.appsipc.ipcevent;

/**
 * @ClassName QmIpcEventType
 * @Description ipc事件类型
 */
public enum QmIpcEventType {
    // 来自InspectApp的事件
    FROM_INSPECT_INSPECTENTERED, // 查体页面进入
    FROM_INSPECT_INSPECTEXIT, // 查体页面退出
    FROM_INSPECT_INSPECTRESETPARAM, // 重置参数
    FROM_INSPECT_INSPECTAUTOPROCEDURE, // 自动执行流程
    FROM_INSPECT_INSPECTQUERYINSPECTINFO, // 请求查体信息
    FROM_INSPECT_INSPECTSETINSPECTCONFIG, // 设置查体信息
    /**
     * InspectAppIpcEventObserver triggers this and FROM_DEVICE_DEVICEXJBBASEDEVICEEVENT from
     * msgType strings. Renaming a constant leaves the wire string unchanged.
     */
    TO_INSPECT_INSPECTRECEIVEINSPECTINFO, // 收到查体反馈

    // 来自悬浮窗的事件
    FROM_FLOAT_WINDOW_FLOATWINDOWCLICKED, // 悬浮窗被点击

    // 来自DeviceApp的事件
    FROM_DEVICE_DEVICEXJBBASEDEVICEEVENT, // 设备的事件通知
    FROM_DEVICE_REBOOTNOTIFY, // 设备reboot事件通知

    // 发往DeviceApp的事件
    TO_DEVICE_DEVICECONTROLXJBBASEDEVICE, // 远程操控设备的事件通知
    TO_DEVICE_DEVICEPAGEFRAGMENT, // 设备页面跳转的事件通知
}
