/*
 * Holds a remote app's install and process state as string codes, where "1" means installed or
 * processing and "2" means not. The same code "1" is used by both fields, so a value means nothing
 * without knowing which field it came from.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.remoteappcontrol.airdroid;

public class RemoteAppStatus {

    /**
     * Package name of the remote app whose state these fields describe.
     */
    public static final String REMOTE_PHONE_APP_PACKAGE = "com.sand.airmirror";
    public static final String INSTALL = "1";
    public static final String NOT_INSTALL = "2";

    public static final String PROCESSING = "1";
    public static final String NOT_PROCESS = "2";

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
