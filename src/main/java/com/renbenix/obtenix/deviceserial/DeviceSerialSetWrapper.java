/*
 * Accepts a raw device serial and rejects any that starts with "A0000000". Otherwise it stores the
 * serial in DeviceSerialManager and saves a converted form to the launcher shared context through
 * LauncherShareInfoHelper.saveDeviceSn.
 */
package com.renbenix.obtenix.deviceserial;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.launcher.LauncherShareInfoHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.toast.ToastManager;

import org.apache.commons.lang3.StringUtils;

public class DeviceSerialSetWrapper {


    public void storeRawDeviceSerialAndRelatedInfo(String rawDeviceSerial) {
        Logger.info("storeRawDeviceSerialAndRelatedInfo:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        // A null serial does not match this prefix check, so it continues on to storage.
        if (rawDeviceSerial != null && rawDeviceSerial.startsWith("A0000000")) {
            Logger.error("invalid sn, ignore:" + rawDeviceSerial);
            // The toast is shown only when no serial is stored yet. A serial stored earlier is
            // kept, and the rejected one is only logged.
            if (StringUtils.isBlank(DeviceSerialManager.getInstance().getDeviceSerial())) {
                Logger.error("invalid sn, and no valid sn stored, toast tip");
                ToastManager.showUiToastLong(StringsValue.getStringByID(R.string.device_serial_error_contact_aftersale_tip));
            }
            return;
        }
        // The raw value goes to DeviceSerialManager, and only the converted identity part is
        // written to the shared context.
        DeviceSerialManager.getInstance().setDeviceSerial(rawDeviceSerial);

        DeviceSerialConverter deviceSerialConverter = new DeviceSerialConverter();
        String deviceSerialForServer = deviceSerialConverter.convertRawSerialToSnIdentityPart(rawDeviceSerial);
        LauncherShareInfoHelper.saveDeviceSn(deviceSerialForServer);
    }
}
