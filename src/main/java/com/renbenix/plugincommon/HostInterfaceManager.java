/*
 * Holds one process-wide HostApplicationItf in a static field; the getter returns null until the
 * setter has run, and each set replaces the previous one.
 */
package com.renbenix.plugincommon;

public class HostInterfaceManager {
	private static HostApplicationItf hostApplicationItf;

	public static HostApplicationItf getHostApplicationItf() {
		return hostApplicationItf;
	}

	public static void setHostApplicationItf(HostApplicationItf hostApplicationItf) {
		HostInterfaceManager.hostApplicationItf = hostApplicationItf;
	}


}
