/*
 * Remote setting payload extending RemoteSettingNotification that bundles emergency contacts,
 * one-key buttons, a NoDisturbModeInfo, an infrared flag, a RemoteAppStatus, apuppetVersion and
 * videoResolution strings, an option number and a username. It sets no notify type itself.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.obtenix.nodisturb.bean.NoDisturbModeInfo;
import com.renbenix.obtenix.remotecontrol.remoteappcontrol.airdroid.RemoteAppStatus;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.OneKeyButtonBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteEcpNotification extends RemoteSettingNotification {

    private int option;

    private String username;

    /**
     * Starts as an empty list rather than null, so a fresh instance can be iterated or added to
     * without a null check.
     */
    private List<EmergencyContactsInfo> listEcp = new ArrayList<>();

    private boolean hasInfrared;

    /**
     * Null until set, unlike the two lists.
     */
    private NoDisturbModeInfo noDisturbModeInfo;

    private List<OneKeyButtonBean> listOnekeyBtn = new ArrayList<>();

    private RemoteAppStatus remoteAppStatus;

    private String apuppetVersion;

    private String videoResolution;

    /**
     * Returns the live list, not a copy, so adding to it changes this notification.
     */
    public List<OneKeyButtonBean> getListOnekeyBtn() {
        return listOnekeyBtn;
    }


    /**
     * Stores the given list itself: passing null makes the getter return null, and later edits by
     * the caller show through here.
     */
    public void setListOnekeyBtn(List<OneKeyButtonBean> listOnekeyBtn) {
        this.listOnekeyBtn = listOnekeyBtn;
    }

    public NoDisturbModeInfo getNoDisturbModeInfo() {
        return noDisturbModeInfo;
    }

    public void setNoDisturbModeInfo(NoDisturbModeInfo noDisturbModeInfo) {
        this.noDisturbModeInfo = noDisturbModeInfo;
    }

    /**
     * False when never set.
     */
    public boolean isHasInfrared() {
        return hasInfrared;
    }

    public void setHasInfrared(boolean hasInfrared) {
        this.hasInfrared = hasInfrared;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public List<EmergencyContactsInfo> getListEcp() {
        return listEcp;
    }

    public void setListEcp(List<EmergencyContactsInfo> listEcp) {
        this.listEcp = listEcp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public RemoteAppStatus getRemoteAppStatus() {
        return remoteAppStatus;
    }

    public void setRemoteAppStatus(RemoteAppStatus remoteAppStatus) {
        this.remoteAppStatus = remoteAppStatus;
    }

    public String getApuppetVersion() {
        return apuppetVersion;
    }

    public void setApuppetVersion(String apuppetVersion) {
        this.apuppetVersion = apuppetVersion;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }
}
