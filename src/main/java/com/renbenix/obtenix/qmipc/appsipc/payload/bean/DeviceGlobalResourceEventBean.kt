package com.renbenix.obtenix.qmipc.appsipc.payload.bean

/**
 * 设备级全局资源（麦克风）事件：某个来源进入或释放资源。
 */
class DeviceGlobalResourceEventBean : BaseTimeStampBean() {
    var eventType: String? = null
    var source: String? = null
    var packageName: String? = null
    var appName: String? = null

    companion object {
        const val EVENT_TYPE_MIC_RESOURCE_ENTER = "MIC_RESOURCE_ENTER"
        const val EVENT_TYPE_MIC_RESOURCE_RELEASE = "MIC_RESOURCE_RELEASE"
    }
}
