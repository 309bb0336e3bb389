/*
 * Value holder for a remote phone app's install state and process state, both kept as strings. It
 * also defines string constants for those states and for the app's package name.
 */
package com.renbenix.obtenix.remotecontrol.remoteappcontrol.airdroid;

public class RemoteAppStatus {
    public static final String INSTALL = "1";
    public static final String NOT_INSTALL = "2";

    /**
     * These reuse the values "1" and "2" of the install constants, so a value is only meaningful
     * together with the field it came from.
     */
    public static final String PROCESSING = "1";
    public static final String NOT_PROCESS = "2";

    public static final String REMOTE_PHONE_APP_PACKAGE = "com.sand.airmirror";

    private String remoteAppInstallStatus;
    private String remoteAppProcessStatus;

    public String getRemoteAppInstallStatus() {
        return remoteAppInstallStatus;
    }

    public void setRemoteAppInstallStatus(String remoteAppInstallStatus) {
        this.remoteAppInstallStatus = remoteAppInstallStatus;
    }

    public String getRemoteAppProcessStatus() {
        return remoteAppProcessStatus;
    }

    public void setRemoteAppProcessStatus(String remoteAppProcessStatus) {
        this.remoteAppProcessStatus = remoteAppProcessStatus;
    }
}
