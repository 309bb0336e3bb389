/*
 * Extends RemoteSettingNotification with settings for a remote device: emergency contacts, one-key
 * buttons, the device username, remote app status, an infrared flag, an add-or-delete option and
 * no-disturb info. Each setter stores the reference it is given and each getter returns the stored
 * one, with no copying or checks.
 */
package com.renbenix.common;

import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.obtenix.nodisturb.bean.NoDisturbModeInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.OneKeyButtonBean;

import java.util.ArrayList;
import java.util.List;

public class RemoteEcpNotification extends RemoteSettingNotification {

	/**
	 * Both lists start empty, so their getters return non-null until a setter passes null. A
	 * caller adding to a returned list changes this object.
	 */
	private List<EmergencyContactsInfo> listEcp = new ArrayList<>();
	private List<OneKeyButtonBean> listOnekeyBtn = new ArrayList<>();
	/**设备的用户名*/
	private String username;

	private RemoteAppStatus remoteAppStatus;
	/**是否有红外设备 true有，false没有*/
	private boolean hasInfrared;

	//0、代表删除   1、代表新增
	private int option;
	/**是否开启免打扰模式*/
	private NoDisturbModeInfo noDisturbModeInfo;

	public List<OneKeyButtonBean> getListOnekeyBtn() {
		return listOnekeyBtn;
	}

	public void setListOnekeyBtn(List<OneKeyButtonBean> listOnekeyBtn) {
		this.listOnekeyBtn = listOnekeyBtn;
	}

	public NoDisturbModeInfo getNoDisturbModeInfo() {
		return noDisturbModeInfo;
	}

	public void setNoDisturbModeInfo(NoDisturbModeInfo noDisturbModeInfo) {
		this.noDisturbModeInfo = noDisturbModeInfo;
	}

	public boolean isHasInfrared() {
		return hasInfrared;
	}

	public void setHasInfrared(boolean hasInfrared) {
		this.hasInfrared = hasInfrared;
	}

	public int getOption() {
		return option;
	}

	/**
	 * Any int is stored; only the field comment ties 0 to delete and 1 to add.
	 */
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
}
