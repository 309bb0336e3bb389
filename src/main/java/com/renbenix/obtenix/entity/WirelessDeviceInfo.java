/*
 * Wraps a list of EmergencyToolBean entries, set through the one-argument constructor or the
 * setter; the no-argument constructor leaves it null, and the list is stored without copying.
 */
package com.renbenix.obtenix.entity;

import com.renbenix.obtenix.wirelessdevice.bean.EmergencyToolBean;

import java.util.List;

public class WirelessDeviceInfo {
	private List<EmergencyToolBean> wirelessdeviceinfo;
	
	public WirelessDeviceInfo(){
		
	}
	
	public WirelessDeviceInfo(List<EmergencyToolBean> wirelessdeviceinfo){
		this.wirelessdeviceinfo = wirelessdeviceinfo;
	}

	public List<EmergencyToolBean> getWirelessdeviceinfo() {
		return wirelessdeviceinfo;
	}

	public void setWirelessdeviceinfo(List<EmergencyToolBean> wirelessdeviceinfo) {
		this.wirelessdeviceinfo = wirelessdeviceinfo;
	}

}
