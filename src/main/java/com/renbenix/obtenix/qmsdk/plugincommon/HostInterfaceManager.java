/*
 * Holds one process-wide HostApplicationItf in a static field; the getter returns null until the
 * host calls the setter, and a later set replaces it.
 */
package com.renbenix.obtenix.qmsdk.plugincommon;

public class HostInterfaceManager {

    private static HostApplicationItf hostApplicationItf;

    public static HostApplicationItf getHostApplicationItf() {
        return hostApplicationItf;
    }

    public static void setHostApplicationItf(HostApplicationItf hostApplicationItf) {
        HostInterfaceManager.hostApplicationItf = hostApplicationItf;
    }
}
