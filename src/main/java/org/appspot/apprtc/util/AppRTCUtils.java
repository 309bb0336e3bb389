package org.appspot.apprtc.util;

import android.os.Build;
import android.util.Log;

/**
 * AppRTC helpers.
 */
public final class AppRTCUtils {

    private AppRTCUtils() {
    }

    /**
     * Logs the device and OS build, useful when reading audio routing logs.
     */
    public static void logDeviceInfo(String tag) {
        Log.d(tag, "Android SDK: " + Build.VERSION.SDK_INT + ", "
                + "Release: " + Build.VERSION.RELEASE + ", "
                + "Brand: " + Build.BRAND + ", "
                + "Device: " + Build.DEVICE + ", "
                + "Id: " + Build.ID + ", "
                + "Hardware: " + Build.HARDWARE + ", "
                + "Manufacturer: " + Build.MANUFACTURER + ", "
                + "Model: " + Build.MODEL + ", "
                + "Product: " + Build.PRODUCT);
    }
}
