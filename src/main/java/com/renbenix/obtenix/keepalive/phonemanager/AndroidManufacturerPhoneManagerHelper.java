/*
 * Opens the vendor phone manager screen, checking the manufacturer in the same order as the
 * auto-start helper (Huawei-like, Xiaomi, Vivo, Oppo-like, Meizu). Only Huawei-like and Xiaomi
 * share targets with that helper; other manufacturers are only logged.
 */
package com.renbenix.obtenix.keepalive.phonemanager;

import android.content.Context;

import com.renbenix.obtenix.keepalive.androidmanufacturer.AndroidManufacturerSpecificHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidManufacturer;

public class AndroidManufacturerPhoneManagerHelper {

    public void goToPhoneManagerWrapper(Context context) {
        Logger.info("tgoToPhoneManagerWrapper:" + AndroidManufacturer.getInstance().getManufacturer());

        // One helper serves whichever branch matches.
        AndroidManufacturerSpecificHelper androidManufacturerSpecificHelper = new AndroidManufacturerSpecificHelper();

        if(AndroidManufacturer.getInstance().isHuaweiLike() ) {
            androidManufacturerSpecificHelper.goToHuaweiPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isXiaoMi()) {
            // Xiaomi uses the same management screen as the auto-start path.
            androidManufacturerSpecificHelper.goToXiaoMiManagement(context);
        } else if(AndroidManufacturer.getInstance().isVivo()) {
            androidManufacturerSpecificHelper.goToVivoPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isOppoLike()) {
            androidManufacturerSpecificHelper.goToOppoPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isMeizu()) {
            androidManufacturerSpecificHelper.goToMeizuPhoneManager(context);
        } else {
            Logger.info("unknown goToPhoneManagerWrapper:" + AndroidManufacturer.getInstance().getManufacturer());
        }

    }

}
