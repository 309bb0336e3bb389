/*
 * Carries a remote settings snapshot on top of the shared setting notification: do-not-disturb
 * mode, an infrared flag, an integer option, the login user name, the remote app status, the
 * apuppet version and a video resolution string. Each field is read and written only through its
 * getter and setter, with no checks or derived values. Two older lists, emergency contacts and
 * one-key buttons, are kept but marked deprecated.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.remoteappcontrol.airdroid.RemoteAppStatus;
import com.renbenix.obtenix.nodisturb.bean.NoDisturbModeInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.OneKeyButtonBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteEcpNotification extends RemoteSettingNotification {

    /**
     * Starts as an empty list rather than null, so reading an unset value still gives something to
     * iterate; the setter can still replace it with null.
     */
    @Deprecated
    private List<EmergencyContactsInfo> listEcp = new ArrayList<>();

    /**
     * Has the same empty-list default as the contact list above.
     */
    @Deprecated
    private List<OneKeyButtonBean> listOnekeyBtn = new ArrayList<>();

    @Deprecated
    public List<OneKeyButtonBean> getListOnekeyBtn() {
        return listOnekeyBtn;
    }

    @Deprecated
    public void setListOnekeyBtn(List<OneKeyButtonBean> listOnekeyBtn) {
        this.listOnekeyBtn = listOnekeyBtn;
    }

    /**
     * Stays null until its setter is called, like the other object and string fields here.
     */
    private NoDisturbModeInfo noDisturbModeInfo;

    public NoDisturbModeInfo getNoDisturbModeInfo() {
        return noDisturbModeInfo;
    }

    public void setNoDisturbModeInfo(NoDisturbModeInfo noDisturbModeInfo) {
        this.noDisturbModeInfo = noDisturbModeInfo;
    }


    /**
     * Defaults to false when never set, and option below defaults to 0.
     */
    private boolean hasInfrared;
    public boolean isHasInfrared() {
        return hasInfrared;
    }

    public void setHasInfrared(boolean hasInfrared) {
        this.hasInfrared = hasInfrared;
    }

    private int option;

    public int getOption() {

        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    @Deprecated
    public List<EmergencyContactsInfo> getListEcp() {
        return listEcp;
    }

    @Deprecated
    public void setListEcp(List<EmergencyContactsInfo> listEcp) {
        this.listEcp = listEcp;
    }

    /**
     * 登录用户名
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    private RemoteAppStatus remoteAppStatus;


    public RemoteAppStatus getRemoteAppStatus() {
        return remoteAppStatus;
    }

    public void setRemoteAppStatus(RemoteAppStatus remoteAppStatus) {
        this.remoteAppStatus = remoteAppStatus;
    }

    /**辅助控制apuppet应用版本*/
    private String apuppetVersion;

    public String getApuppetVersion() {
        return apuppetVersion;
    }

    public void setApuppetVersion(String apuppetVersion) {
        this.apuppetVersion = apuppetVersion;
    }

    private String videoResolution;

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }



}
