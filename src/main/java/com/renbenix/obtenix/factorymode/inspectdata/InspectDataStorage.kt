/*
 * Stores three factory inspection records as strings in shared preferences through PreferenceUtil,
 * one key each for device button events, 433M wireless events and pad button events. Each record
 * has a save, a get and a clear. Clearing writes an empty string, and get falls back to an empty
 * string when nothing is stored, so callers can't tell a cleared record from one never saved.
 */
package com.renbenix.obtenix.factorymode.inspectdata

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object InspectDataStorage {
    private const val KEY_PREF_QM_INSPECT_DEVICE_BUTTON_EVENT_RECORD =
        "qm.pref.inspectbuttonrecord"
    private const val KEY_PREF_QM_INSPECT_433M_WIRELESS_RECORD = "qm.pref.inspect433mwirelessrecord"
    private const val KEY_PREF_QM_INSPECT_PAD_BUTTON_EVENT_RECORD =
        "qm.pref.inspectpadbuttonrecord"

    fun saveDeviceButtonEventRecord(record: String) {
        PreferenceUtil.getInstance().setString(KEY_PREF_QM_INSPECT_DEVICE_BUTTON_EVENT_RECORD,record)
    }
    fun getDeviceButtonEventRecord(): String {
        return PreferenceUtil.getInstance().getString(KEY_PREF_QM_INSPECT_DEVICE_BUTTON_EVENT_RECORD, "")
    }
    fun clearDeviceButtonEventRecord() {
        saveDeviceButtonEventRecord("")
    }

    fun save433MWirelessEventRecord(record: String) {
        PreferenceUtil.getInstance().setString(KEY_PREF_QM_INSPECT_433M_WIRELESS_RECORD,record)
    }
    fun get433MWirelessEventRecord(): String {
        return PreferenceUtil.getInstance().getString(KEY_PREF_QM_INSPECT_433M_WIRELESS_RECORD, "")
    }
    fun clear433MWirelessEventRecord() {
        save433MWirelessEventRecord("")
    }

    fun savePadButtonEventRecord(record: String) {
        PreferenceUtil.getInstance().setString(KEY_PREF_QM_INSPECT_PAD_BUTTON_EVENT_RECORD,record)
    }
    fun getPadButtonEventRecord(): String {
        return PreferenceUtil.getInstance().getString(KEY_PREF_QM_INSPECT_PAD_BUTTON_EVENT_RECORD, "")
    }
    fun clearPadButtonEventRecord() {
        savePadButtonEventRecord("")
    }

    /**
     * Returns the object itself, so Java callers can reach it through a getInstance call.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): InspectDataStorage {
        return this
    }
}
