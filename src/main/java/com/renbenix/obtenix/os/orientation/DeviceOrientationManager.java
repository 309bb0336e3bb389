/*
 * Tracks the physical rotation of the device through one shared OrientationEventListener bound to
 * the application context. After startListen enables the listener, each reading updates the raw
 * angle and a value snapped to 0, 90, 180 or 270. A change in the snapped value fires
 * DEVICE_ORIENTATION_TYPE_CHANGED through AppCommonEventObserver. Both values stay -1 until the
 * first known reading.
 */
package com.renbenix.obtenix.os.orientation;

import android.view.OrientationEventListener;

import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

public class DeviceOrientationManager {

    /**
     * Created when the class loads, so ApplicationContext must already hold a context before the
     * class is first used.
     */
    private static final DeviceOrientationManager ourInstance = new DeviceOrientationManager();

    public static DeviceOrientationManager getInstance() {
        return ourInstance;
    }

    private OrientationEventListener orientationEventListener;
    private int orientationDegree = -1;
    private int orientationType = -1;

    private DeviceOrientationManager() {
        orientationEventListener = new OrientationEventListener(ApplicationContext.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings are ignored, so the last known values stay in place.
                if (orientation != ORIENTATION_UNKNOWN) {
                    orientationDegree = orientation;
                    // round to the nearest multiple of 90 degrees
                    int newType = (orientation + 45) / 90 * 90 % 360;
                    // For example, 350 gives 395 / 90 = 4, then 360 % 360 = 0, while 45 gives 90.
                    // The event fires only when this snapped value changes, not for every new
                    // angle.
                    if (newType != orientationType) {
                        Logger.info("orientation changed:" + orientationType + "," + newType);
                        orientationType = newType;
                        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.DEVICE_ORIENTATION_TYPE_CHANGED);
                    }
                }
            }
        };
    }

    public void startListen() {
        Logger.info("startListen");
        // On devices that cannot detect orientation the listener is not enabled, so no events
        // arrive from this call.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            Logger.error("Can't Detect Orientation");
        }
    }

    public void stopListen() {
        Logger.info("stopListen");
        orientationEventListener.disable();
    }

    public int getOrientationDegree() {
        // Last raw angle from 0 to 359, or -1 before any known reading.
        return orientationDegree;
    }

    public int getOrientationType() {
        return orientationType;
    }
}
