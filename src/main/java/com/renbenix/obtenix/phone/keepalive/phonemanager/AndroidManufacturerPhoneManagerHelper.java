/*
 * Uses the same manufacturer dispatch, in the same order, as AndroidManufacturerAutoStartHelper,
 * and the first match wins. The third to fifth branches call the PhoneManager variants of the
 * helper methods instead.
 */
package com.renbenix.obtenix.phone.keepalive.phonemanager;

import android.content.Context;

import com.renbenix.obtenix.keepalive.androidmanufacturer.AndroidManufacturerSpecificHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.os.AndroidManufacturer;

public class AndroidManufacturerPhoneManagerHelper {
    public void goToPhoneManagerWrapper(Context context) {
        Logger.info("tgoToPhoneManagerWrapper:" + AndroidManufacturer.getInstance().getManufacturer());
        // One helper instance serves whichever branch is taken.
        AndroidManufacturerSpecificHelper helper = new AndroidManufacturerSpecificHelper();
        if(AndroidManufacturer.getInstance().isHuaweiLike()){
            helper.goToHuaweiPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isXiaoMi()) {
            helper.goToXiaoMiManagement(context);
        } else if(AndroidManufacturer.getInstance().isVivo()){
            helper.goToVivoPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isOppoLike()){
            helper.goToOppoPhoneManager(context);
        } else if(AndroidManufacturer.getInstance().isMeizu()){
            helper.goToMeizuPhoneManager(context);
        } else {
            // Nothing is opened for an unrecognized manufacturer; its name is only logged.
            Logger.info("unknown goToPhoneManagerWrapper:" + AndroidManufacturer.getInstance().getManufacturer());
        }
    }
}
