/*
 * Keeps one process-wide connection state code and mirrors it into the host application's global
 * map. setState logs each transition with its caller, sets "BLE_CONNECTED" to "1" for codes 3 and
 * 7, and removes the key for any other code. The isState checks read the volatile field without
 * locking.
 */
package com.renbenix.obtenix.robotdevice.communication;

import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

/**
 * 说明：蓝牙连接状态管理器
 */

public class QmConnectStateManager {
    private static final QmConnectStateManager ourInstance = new QmConnectStateManager();
    private volatile int mState;

    public static QmConnectStateManager getInstance() {
        return ourInstance;
    }

    private QmConnectStateManager() {
    }

    /**
     * Sets 0 without touching the global map, so an earlier "BLE_CONNECTED" entry remains until
     * the next setState.
     */
    public void resetState(){
        synchronized(this){
            mState = 0;
        }
    }

    /**
     * 获取当前连接状态
     *
     * @return 当前状态
     */
    public int getState() {
        synchronized (this) {
            return mState;
        }
    }

    /**
     * 设置当前连接状态
     *
     */
    public void setState(int state) {
        synchronized (this) {
            Logger.info("setState: " + mState + " -> " + state + ";" + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
            mState = state;

            if (mState == 3 || mState == 7) {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("BLE_CONNECTED", "1");
            } else {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("BLE_CONNECTED");
            }
        }
    }

    /**
     * 判断当前状态是否为 已连接状态
     *
     * @return true:已连接
     */
    public boolean isStateConnected() {
        // Only code 3 counts here, although setState also marks 7 as connected in the global map.
        return (mState == 3);
    }

    /**
     * 判断当前状态是否为 正在连接状态
     *
     * @return true:正在连接
     */
    public boolean isStateConnecting() {
        return (mState == 2);
    }

    /**
     * 判断当前状态是否为 断开状态
     *
     * @return true:已断开
     */
    public boolean isStateDisconnected() {
        return (mState == 4);
    }
}
