/*
 * Eager singleton that holds the handler for remote angle-adjust commands and a timestamp of the
 * last motion command, which this class only stores for callers to read and write.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol;

import com.obtenix.qmsdk.apprtc.CallUtils;

public class CallRemoteRotateManager {
    private static final CallRemoteRotateManager ourInstance = new CallRemoteRotateManager();
    protected long lastCallMotionCmdTimestamp;
    protected ICallMotionControlMethod adjAngCmd;

    public static CallRemoteRotateManager getInstance() {
        return ourInstance;
    }

    private CallRemoteRotateManager() {
    }

    public long getLastCallMotionCmdTimestamp() {
        return lastCallMotionCmdTimestamp;
    }

    public void setLastCallMotionCmdTimestamp(long lastCallMotionCmdTimestamp) {
        this.lastCallMotionCmdTimestamp = lastCallMotionCmdTimestamp;
    }

    /**
     * Replaces any earlier handler and passes the same one to CallUtils, so both keep the same
     * reference.
     */
    public void addAdjAngMethod(ICallMotionControlMethod adjAngCmd){
        this.adjAngCmd = adjAngCmd;
        CallUtils.getInst().setAdjAngCmd(adjAngCmd);
    }

    public ICallMotionControlMethod getAdjAngCmd() {
        return adjAngCmd;
    }
}
