/*
 * Starts or stops the phone foreground service according to a comma-separated policy string.
 * Starting happens only after the user has accepted the privacy agreement.
 */
package com.renbenix.obtenix.phone.service;

import android.content.Context;
import android.os.Build;

import com.renbenix.obtenix.client.bothdeviceandphone.service.AppServiceManager;
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage;

public class PhoneServiceManager {
    private static final PhoneServiceManager ourInstance = new PhoneServiceManager();

    public static PhoneServiceManager getInstance() {
        return ourInstance;
    }

    private PhoneServiceManager() {
    }

    public void startPhoneForegroundRunningServiceIfNeeded(Context context) {
        // Nothing is started before the privacy agreement is accepted.
        if (!FirstUseGuideStorage.getInstance().isPrivacyAgreementDone()) {
            Logger.info("user privacy not done, skip now");
            return;
        }
        CommaSeparatorStringHelper commaSeparatorStringHelper = new CommaSeparatorStringHelper();
        // The checks run in order: a "false" policy, then an already running service, then the
        // platform version. The first one that matches decides the outcome.
        if (commaSeparatorStringHelper.isStrContainsValue("", "false")) {
            Logger.info("skip foreground service");
        } else if (isPhoneForegroundServiceRunning(context)){
            Logger.info("foreground already running, skip");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(PhoneForegroundService.getServiceIntent(context));
        }
    }

    public void stopPhoneForegroundServiceIfNeeded() {
        // The key name is used only in the log line, next to the config value.
        String mainfestKeyName = "phoneForegroundRunningServicePolicy";
        CommaSeparatorStringHelper commaSeparatorStringHelper = new CommaSeparatorStringHelper();
        String config = "";
        Logger.info(mainfestKeyName + ":" + config);
        // Stops only when the policy contains "false", the same value that blocks starting, and
        // again only on Android 8.0 and later.
        if (commaSeparatorStringHelper.isStrContainsValue(config, "false")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PhoneForegroundService.stopService();
            }
        }
    }

    /**
     * Asks the shared service manager whether this service class is currently running.
     */
    private boolean isPhoneForegroundServiceRunning(Context context) {
        return AppServiceManager.getInstance().isMyServiceRunning(
                context, PhoneForegroundService.class);
    }
}
