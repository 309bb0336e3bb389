/*
 * Holds the device serial in a singleton. Reads fall back to the "sn" preference while nothing is
 * cached. Writes go to preferences and to the in-memory copy, and the short form comes from
 * DeviceSerialConverter.
 */
package com.renbenix.obtenix.deviceserial

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger

/**
 * 整个application只存这一个manager对象
 */
object DeviceSerialManager {
    private var snInMem: String? = null

    fun clearDeviceSerial() {
        Logger.info("clear sn")
        setDeviceSerial("")
    }

    fun getDeviceSerial():String {
        return snInMem ?: PreferenceUtil.getInstance().getString("sn", "")
    }

    fun setDeviceSerial(sn:String?) {
        // A repeat of the cached value is skipped; before the first set, even an equal value is
        // written.
        if (snInMem != null && snInMem == sn) {
            Logger.debug("sn same as saved")
            return
        }
        Logger.info("set sn:$sn")
        PreferenceUtil.getInstance().setString("sn", sn)
        snInMem = sn;
    }

    /**
     * 获得简短的设备SN
     */
    fun getSimpleDeviceSerial(): String {
        val deviceSerial: String = getDeviceSerial()
        return DeviceSerialConverter().convertRawSerialToSimpleSerial(deviceSerial)
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): DeviceSerialManager {
        return DeviceSerialManager
    }
}
