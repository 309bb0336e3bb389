/*
 * Static holder for the host's application and network interfaces. Other code can set them and SDK
 * code reads them. Each starts null until its setter runs, and the last value set wins.
 */
package com.obtenix.qmsdk.plugin;

import com.renbenix.common.plugincommon.HostApplicationItf;
import com.renbenix.common.plugincommon.HostNetItf;

public class SdkInterfaceManager {


    private static HostApplicationItf hostApplicationItf = null;

    public static HostApplicationItf getHostApplicationItf() {
        return hostApplicationItf;
    }

    public static void setHostApplicationItf(HostApplicationItf hostApplicationItf) {
        SdkInterfaceManager.hostApplicationItf = hostApplicationItf;
    }

    private static HostNetItf hostNetItf = null;

    public static HostNetItf getHostNetItf() {
        return hostNetItf;
    }

    public static void setHostNetItf(HostNetItf hostNetItf) {
        SdkInterfaceManager.hostNetItf = hostNetItf;
    }



}
