/*
 * Singleton event observer for BLE service events keyed by strings, with its logging turned down:
 * execute logs skip data-available events and clean logs are switched off.
 */
package com.renbenix.obtenix.bluetooth.ble.gattsample;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class BluetoothLeServiceObserver extends BaseEventObserverWithTrigger<String> {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BluetoothLeServiceObserver ourInstance = new BluetoothLeServiceObserver();

    public static BluetoothLeServiceObserver getInstance() {
        return ourInstance;
    }

    private BluetoothLeServiceObserver() {
    }

    @Override
    protected boolean isPrintExecuteEventLog(String event, Object arg) {
        // Every event except the data-available action gets an execute log.
        return !"com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(event);
    }

    @Override
    protected boolean isPrintCleanEventLog(String event, Object listener) {
        return false;
    }
}
