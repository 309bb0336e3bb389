/*
 * Represents the phone itself as an entry in the wireless device list, keyed by this device's
 * serial. WirelessDeviceManager first calls the list check and creates the entry only when the
 * check returns false, so that path does not add it twice.
 */
package com.renbenix.obtenix.wirelessdevice;

import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.deviceserial.DeviceSerialManager;
import com.renbenix.obtenix.wirelessdevice.bean.EmergencyToolBean;

import java.util.List;

public class FakeXjbAsWirelessDeviceHelper {
    public EmergencyToolBean createXjbFakeDevice() {
        IUserInfoCompatible userInfo = AppUserContext.getInstance().getUserMe();
        // With no logged-in user no entry is made; callers get null and must skip adding.
        if (userInfo == null) {
            return null;
        }

        // The serial is passed in two constructor positions; the lookup below matches entries by
        // getId against this same serial.
        String deviceId = DeviceSerialManager.getInstance().getDeviceSerial();
        // 伪装成一个XJB的Wireless device
        return new EmergencyToolBean(deviceId,
                "7",
                deviceId, userInfo.getUpdate_time());
    }

    public boolean isXjbFakeDeviceExistInList(List<EmergencyToolBean> list) {
        if (list == null || list.size() == 0) {
            return false;
        }

        String deviceId = DeviceSerialManager.getInstance().getDeviceSerial();

        // Stops at the first match, and the match has a side effect: its type is normalized before
        // true is returned.
        for (EmergencyToolBean emt : list) {
            if (emt.getId().equals(deviceId)) {
                fakeXjbDeviceWdTypeUnification(emt);
                return true;
            }
        }

        return false;
    }

    private void fakeXjbDeviceWdTypeUnification(EmergencyToolBean deviceABean) {
        // Types "14" and "13" are rewritten to "7", the same value createXjbFakeDevice passes, so
        // the matched entry is stored with that value.
        if ("14".equals(deviceABean.getType()) || "13".equals(deviceABean.getType())) { /*统一成xjb的类型*/
            deviceABean.setType("7");
        }
    }
}
