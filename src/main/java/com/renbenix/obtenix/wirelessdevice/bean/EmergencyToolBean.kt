package com.renbenix.obtenix.wirelessdevice.bean

import kotlinx.serialization.Serializable

/**
 * 无线设备（紧急按钮等）：id、类型、名称、时间；stayTime 为停留时长。
 * 本机伪装成 xjb 无线设备时类型为 "7"（见 FakeXjbAsWirelessDeviceHelper）。
 */
@Serializable
class EmergencyToolBean @JvmOverloads constructor(
    var id: String? = null,
    var type: String? = null,
    var name: String? = null,
    var time: String? = null
) {
    var stayTime: Int = 0
}
