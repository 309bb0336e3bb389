/*
 * Checks whether an app-end string equals the value of the V1 device platform entry.
 */
package com.renbenix.obtenix.context.infotype;

class AppEndHelper {
    public static boolean isAppEndV1Device(String appEnd) {
        return AppEnd.APP_PLATFORM_V1DEVICE.value.equals(appEnd);
    }

}
