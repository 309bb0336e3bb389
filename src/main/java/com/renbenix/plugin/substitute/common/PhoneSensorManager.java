/*
 * Registers Android sensor listeners through the host application's SensorManager and keeps a
 * static map from each listener's class name to its instance. Registering a new instance of a
 * class first removes the earlier instance from all of its sensors. Unregistering looks the
 * listener up by class and removes it only from the sensor type given.
 */
package com.renbenix.plugin.substitute.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.HashMap;

public class PhoneSensorManager {
    /**
     * Keyed by class name, so at most one listener per class is tracked at any time.
     */
    private static HashMap<String, SensorEventListener> mSensorListenerMap = new HashMap<>();


    public static void regSensor(SensorEventListener l,int sensorType,int samplingPeriodUs) {
        if (l == null) {
            return;
        }
        SensorManager sm = (SensorManager) SdkInterfaceManager.getHostApplicationItf().getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The earlier instance is unregistered first, from every sensor it listens to.
        if (mSensorListenerMap.get(l.getClass().getName()) != null) {
            sm.unregisterListener(mSensorListenerMap.remove(l.getClass().getName()));
        }
        // The default sensor for the type is used.
        Sensor sensor = sm.getDefaultSensor(sensorType);
        sm.registerListener(l, sensor, samplingPeriodUs);

        mSensorListenerMap.put(l.getClass().getName(), l);

    }

    /**
     * The map entry is removed even though the listener is detached from only this sensor type.
     */
    public static void unRegSensor(Class clas,int sensorType) {
        if(clas==null)return;
        if (mSensorListenerMap.get(clas.getName()) != null) {
            SensorManager sm = (SensorManager) SdkInterfaceManager.getHostApplicationItf().getApplication().getSystemService(Context.SENSOR_SERVICE);
            Sensor s = sm.getDefaultSensor(sensorType);
            sm.unregisterListener(mSensorListenerMap.get(clas.getName()),s);
            mSensorListenerMap.remove(clas.getName());
        }
    }

}
