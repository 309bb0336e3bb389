/*
 * Carries a remote app's install state and run state as strings, with constants for the allowed
 * codes and one package name.
 */
package com.renbenix.common;

public class RemoteAppStatus {

    /**
     * Install and run codes reuse the same strings, "1" and "2", so a value alone does not show
     * which field it came from. Compare them with equals, since they are Strings.
     */
    public final static String NOT_INSTALL = "2";

    public final static String INSTALL = "1";

    public final static String PROCESSING = "1";

    public final static String NOT_PROCESS = "2";

    public final static String REMOTE_PHONE_APP_PACKAGE = "com.sand.airmirror";

    /** 是否安装  值为：INSTALL(1)，或者NOT_INSTALL(2)*/
    private String remoteAppInstallStatus;
    /** 是否运行  值为：PROCESSING(1)，或者NOT_PROCESS(2)*/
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
