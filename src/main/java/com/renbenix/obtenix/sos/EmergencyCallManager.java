/*
 * Keeps emergency-call state in the shared global map rather than in fields: the list of emergency
 * call entries under one key, and a session marker under another. The mere presence of that marker
 * means an emergency call session is active. The singleton holds no state of its own, so any code
 * that uses the same keys sees the same values.
 */
package com.renbenix.obtenix.sos;

import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.sos.bean.EmergentCallBean;

import java.util.List;

public class EmergencyCallManager {
    private static final String KEY_EMERGENCY_CALL_LIST = "ecServices";
    private static final String KEY_START_EMERGENCY_CALL = "startemCall";

    private EmergencyCallManager(){

    }

    private static final EmergencyCallManager ourInstance = new EmergencyCallManager();

    public void setCallList(List<EmergentCallBean> list) {

        GlobalMapContainer.getInstance().getGlobalMap().put(KEY_EMERGENCY_CALL_LIST, list);

    }

    public List<EmergentCallBean> getCallList() {

        // Returns null when no list has been set or after removeCallList; the cast is unchecked,
        // so element types are not verified here.
        List<EmergentCallBean> list = (List<EmergentCallBean>) GlobalMapContainer.getInstance().getGlobalMap().get(KEY_EMERGENCY_CALL_LIST);
        return list;
    }


    public void removeCallList() {

        GlobalMapContainer.getInstance().getGlobalMap().remove(KEY_EMERGENCY_CALL_LIST);

    }

    public boolean isInEmergencyCallSession(){
        // Only the key's presence matters; the stored value "1" is never read back.
        return GlobalMapContainer.getInstance().getGlobalMap().get(KEY_START_EMERGENCY_CALL) != null;
    }

    /**
     * 设置呼叫一键呼叫标记
     */
    public void setInEmergencyCallSession(){
        GlobalMapContainer.getInstance().getGlobalMap().put(KEY_START_EMERGENCY_CALL, "1");
    }

    /**
     * 清除呼叫一键呼叫标记
     */
    public void clearInEmergencyCallSession(){
        GlobalMapContainer.getInstance().getGlobalMap().remove(KEY_START_EMERGENCY_CALL);
    }

    public static EmergencyCallManager getInstance() {
        return ourInstance;
    }

}
