/*
 * Serializable snapshot of inspection data: version and serial strings, reboot, screen saver and
 * do-not-disturb settings kept as strings, the package name, a user record and a list of wireless
 * devices.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.wirelessdevice.bean.EmergencyToolBean
import com.renbenix.obtenix.kmp.common.api.bean.UserRecord
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean
import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates this class's serializer, which also needs UserRecord and
 * EmergencyToolBean to be serializable.
 */
@Serializable
class InspectInfoBean : BasePayloadBean() {
    var deviceVersion: String? = null
    var rebootEnableStatus: String? = null
    var rebootTime: String? = null
    var screenSaverEnableStatus: String? = null
    var screenSaverMode: String? = null
    var noDisturbEnableStatus: String? = null
    var noDisturbRange: String? = null
    var customerBrand: String? = null
    var deviceSerial: String? = null
    var firmwareVersion: String? = null
    var packageName: String? = null
    var peerConnectionLibExist: String? = null
    var userInfo: UserRecord? = null
    /**
     * Null and an empty list stay distinct.
     */
    var wirelessDeviceList: List<EmergencyToolBean>? = null
}
