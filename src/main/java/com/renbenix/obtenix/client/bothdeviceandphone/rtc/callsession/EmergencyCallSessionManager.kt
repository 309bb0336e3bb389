/*
 * Keeps the emergency call list and an in-session flag in the shared global map under fixed string
 * keys, so any code using GlobalMapContainer sees the same state. The flag is set, tested and
 * cleared separately from the list.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callsession

import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.sos.bean.EmergentCallBean

object EmergencyCallSessionManager {

    private const val KEY_EMERGENCY_CALL_LIST = "ecServices"
    private const val KEY_START_EMERGENCY_CALL = "startemCall"

    val callList: List<EmergentCallBean>?
        get() = GlobalMapContainer.getInstance().globalMap[KEY_EMERGENCY_CALL_LIST] as List<EmergentCallBean>?

    fun setCallList(emergentCallBeans: List<EmergentCallBean>?) {
        GlobalMapContainer.getInstance().globalMap[KEY_EMERGENCY_CALL_LIST] = emergentCallBeans
    }

    fun removeCallList() {
        GlobalMapContainer.getInstance().globalMap.remove(KEY_EMERGENCY_CALL_LIST)
    }

    fun isInEmergencyCallSession() : Boolean {
        // Any non-null value under the key counts as being in a session.
        return GlobalMapContainer.getInstance().globalMap[KEY_START_EMERGENCY_CALL] != null
    }

    fun setInEmergencyCallSession() {
        // The value "1" only marks presence and is not read in this object.
        GlobalMapContainer.getInstance().globalMap.put(KEY_START_EMERGENCY_CALL, "1")
    }

    fun clearInEmergencyCallSession() {
        GlobalMapContainer.getInstance().globalMap.remove(KEY_START_EMERGENCY_CALL)
    }

}
