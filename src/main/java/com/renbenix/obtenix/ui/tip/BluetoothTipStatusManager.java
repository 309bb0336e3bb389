/*
 * Eager singleton holding one in-memory flag that records whether the SN tip message has been
 * shown. The flag starts false and lives only in memory, so it resets with the process.
 */
package com.renbenix.obtenix.ui.tip;

public class BluetoothTipStatusManager {

    private static final BluetoothTipStatusManager ourInstance = new BluetoothTipStatusManager();

    private boolean isSNTipMsgAlreadyShow=false;

    private BluetoothTipStatusManager() {

    }

    public static BluetoothTipStatusManager getInstance() {
        return ourInstance;
    }

    public boolean isSNTipMsgAlreadyShow() {
        return isSNTipMsgAlreadyShow;
    }

    public void setSNTipMsgAlreadyShow(boolean SNTipMsgAlreadyShow) {
        isSNTipMsgAlreadyShow = SNTipMsgAlreadyShow;
    }
}
