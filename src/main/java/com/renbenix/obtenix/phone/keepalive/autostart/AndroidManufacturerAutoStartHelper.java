/*
 * Routes the device to one manufacturer-specific settings screen, opened through
 * AndroidManufacturerSpecificHelper and chosen by the AndroidManufacturer checks. The checks run
 * in a fixed order and only the first match is used. A device that matches none of them only gets
 * a log line.
 */
package com.renbenix.obtenix.phone.keepalive.autostart;

import android.content.Context;

import com.renbenix.obtenix.keepalive.androidmanufacturer.AndroidManufacturerSpecificHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.os.AndroidManufacturer;

public class AndroidManufacturerAutoStartHelper {
    public void goToAutoStartWrapper(Context context) {
        Logger.info("try auto start for:" + AndroidManufacturer.getInstance().getManufacturer());
        // Order matters: a device for which several checks are true takes only the first matching
        // branch.
        if (AndroidManufacturer.getInstance().isHuaweiLike()) {
            goToHuaweiAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isXiaoMi()) {
            goToXiaoMiAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isVivo()) {
            goToVivoAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isOppoLike()) {
            goToOppoAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isMeizu()) {
            // Unlike the other branches, this one calls the helper directly instead of going
            // through a private wrapper.
            new AndroidManufacturerSpecificHelper().goToMeizuPermissionManagement(context);
        } else {
            Logger.info("unknown auto start for:" + AndroidManufacturer.getInstance().getManufacturer());
        }
    }

    /**
     * Each wrapper creates a new helper per call. The first two wrappers open the same screens as
     * the first two branches of AndroidManufacturerPhoneManagerHelper; the others call different
     * helper methods.
     */
    private void goToHuaweiAutoStartPermission(Context context) {
        new AndroidManufacturerSpecificHelper().goToHuaweiPhoneManager(context);
    }

    private void goToXiaoMiAutoStartPermission(Context context) {
        new AndroidManufacturerSpecificHelper().goToXiaoMiManagement(context);
    }

    private void goToVivoAutoStartPermission(Context context) {
        new AndroidManufacturerSpecificHelper().goToVivoPermissionManagement(context);
    }

    private void goToOppoAutoStartPermission(Context context){
        new AndroidManufacturerSpecificHelper().goToOppoPermissionManagement(context);
    }


}
