/*
 * Changes the enabled state of components in the calling app's own package, each named by class
 * name, through PackageManager. A component can be disabled, reset to the state declared in its
 * manifest, or checked for still being at that default. Both changes pass DONT_KILL_APP, so the
 * app's process is not stopped by the change.
 */
package com.renbenix.obtenix.os.pkg;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static void setComponentDisable(Context context, String classname) {
        PackageManager packageManager = context.getPackageManager();
        // The package is always the caller's own, so classname must name a component of this app.
        ComponentName componentName = new ComponentName(context.getPackageName(), classname);
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    public static void setComponentDefault(Context context, String classname) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), classname);
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);

    }

    public static boolean isComponentDefault(Context context, String classname) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), classname);
        // Returns false for both the explicitly enabled and the explicitly disabled states. Only
        // the untouched default state counts.
        return packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

    }


}
