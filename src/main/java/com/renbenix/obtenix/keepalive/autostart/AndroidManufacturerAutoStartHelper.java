/*
 * Opens the vendor screen for granting auto-start. It checks the manufacturer as Huawei-like,
 * Xiaomi, Vivo, Oppo-like, then Meizu, and the first match delegates to
 * AndroidManufacturerSpecificHelper. Any other manufacturer is only logged.
 */
package com.renbenix.obtenix.keepalive.autostart;

import android.content.Context;

import com.renbenix.obtenix.keepalive.androidmanufacturer.AndroidManufacturerSpecificHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidManufacturer;

public class AndroidManufacturerAutoStartHelper {

    public void goToAutoStartWrapper(Context context) {
        Logger.info("try auto start for:" + AndroidManufacturer.getInstance().getManufacturer());

        // Order matters: a device that passes more than one check gets the first matching branch.
        if (AndroidManufacturer.getInstance().isHuaweiLike()) {
            // The Huawei route opens the phone manager screen, the same target used by
            // AndroidManufacturerPhoneManagerHelper.
            goToHuaweiAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isXiaoMi()) {
            goToXiaoMiAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isVivo()) {
            goToVivoAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isOppoLike()) {
            goToOppoAutoStartPermission(context);
        } else if (AndroidManufacturer.getInstance().isMeizu()) {
            // Meizu calls the helper directly instead of through a private wrapper.
            new AndroidManufacturerSpecificHelper().goToMeizuPermissionManagement(context);
        } else {
            Logger.info("unknown auto start for:" + AndroidManufacturer.getInstance().getManufacturer());
        }

    }

    /**
     * A new helper is made on each call; no state is kept between calls.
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

    private void goToOppoAutoStartPermission(Context context) {
        new AndroidManufacturerSpecificHelper().goToOppoPermissionManagement(context);
    }


}
