/*
 * Keeps static references to the host's application and network interfaces, set by the host and
 * read from anywhere; each stays null until set, and each set replaces the previous value. The
 * application interface here is the type imported from the sdklegacy package, not the one in
 * plugincommon.
 */
package com.renbenix.obtenix.qmsdk.plugin;

import com.renbenix.obtenix.qmsdk.plugincommon.HostNetItf;
import com.renbenix.obtenix.sdklegacy.HostApplicationItf;

public class SdkInterfaceManager {

    private static HostApplicationItf hostApplicationItf;

    private static HostNetItf hostNetItf;

    public static HostApplicationItf getHostApplicationItf() {
        return hostApplicationItf;
    }

    public static void setHostApplicationItf(HostApplicationItf hostApplicationItf) {
        SdkInterfaceManager.hostApplicationItf = hostApplicationItf;
    }

    public static HostNetItf getHostNetItf() {
        return hostNetItf;
    }

    public static void setHostNetItf(HostNetItf hostNetItf) {
        SdkInterfaceManager.hostNetItf = hostNetItf;
    }
}
