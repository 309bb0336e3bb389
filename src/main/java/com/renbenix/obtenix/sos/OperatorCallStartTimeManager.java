/*
 * Keeps one call start time as a Date in the shared global map under the key "startTime", so any
 * component that reaches that map sees the same value.
 */
package com.renbenix.obtenix.sos;

import com.renbenix.obtenix.config.GlobalMapContainer;

import java.util.Date;

public class OperatorCallStartTimeManager {
    private static final String KEY_OPERATOR_CALL_START_TIME = "startTime";

    private static final OperatorCallStartTimeManager ourInstance = new OperatorCallStartTimeManager();
    public static OperatorCallStartTimeManager getInstance() {
        return ourInstance;
    }
    private OperatorCallStartTimeManager() {

    }

    /**
     * Each call overwrites the previous value with the current time.
     */
    public void setCallStartTime(){
        GlobalMapContainer.getInstance().getGlobalMap().put(KEY_OPERATOR_CALL_START_TIME, new Date());
    }

    public Date getCallStartTime() {
        // Returns null before the first set or after removeCallStartTime; the cast assumes the
        // value under this key is a Date.
        return (Date) GlobalMapContainer.getInstance().getGlobalMap().get(KEY_OPERATOR_CALL_START_TIME);
    }

    public void removeCallStartTime(){
        GlobalMapContainer.getInstance().getGlobalMap().remove(KEY_OPERATOR_CALL_START_TIME);
    }
}
