/*
 * Watches Wi-Fi connectivity across repeated check calls and escalates as failures continue. Each
 * failed check adds one to two counters: one leads to closing and reopening the Wi-Fi switch, the
 * other to a power-off prompt that can send a power-off command to the device. Both counters reset
 * whenever the device is not on Wi-Fi or the connection is healthy, so only an unbroken run of
 * failures escalates. Thresholds are read from app config on every call, with built-in defaults,
 * and power-off is also gated by a stored setting, factory mode and time of day.
 */
package com.renbenix.obtenix.network.connectivity;

import android.app.Activity;
import android.content.Context;

import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.config.AppConfigFactory;
import com.renbenix.obtenix.config.BaseAppConfigBean;
import com.renbenix.obtenix.context.ActivityContextManager;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.datetime.TimeRangeHelper;
import com.renbenix.obtenix.factorymode.FactoryTestStatusManager;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemInfo;
import com.renbenix.obtenix.os.wifi.WifiConnect;
import com.renbenix.obtenix.robotdevice.communication.DeviceCommunicationManager;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

import java.util.Date;

public class WifiConnectivityFailReopener
{
    /**
     * Counts consecutive failed checks since the last Wi-Fi reopen; it is cleared after each
     * reopen and by resetWifiFailCount.
     */
    private int wifiFailToReopenCount = 0;
    /**
     * Counts consecutive failed checks since the last power-off; only doRebootProcedure and
     * resetWifiFailCount clear it, so it keeps growing across reopens.
     */
    private int wifiFailToPowerOffCount = 0;

    /**
     * These fallbacks apply when the config bean is missing or gives a value of zero or below.
     */
    private static final int DEFAULT_WIFI_FAIL_TO_REOPEN_COUNT_THRESH = 5;
    private static final int DEFAULT_WIFI_FAIL_TO_POWEROFF_COUNT_THRESH = 15;

    /**
     * 探测wifi连通性异常，并按门限进行相应的处理（重新打开wifi开关）
     * 提供给外部接口直接调用
     */
    public void check(Context context)
    {
        // A device that is not on Wi-Fi clears both counters instead of counting as a failure.
        if (!isUsingWifi(context))
        {
            resetWifiFailCount();
            return;
        }
        if (!isWifiConnectivityFailed())
        {
            resetWifiFailCount();
            return;
        }

        // Both counters step together, but the reopen counter is cleared sooner. With the defaults
        // 5 and 15, the 6th, 12th, 18th and so on consecutive failure reopens Wi-Fi, and from the
        // 16th failure on every failure passes the power-off test.
        wifiFailToReopenCount++;
        wifiFailToPowerOffCount++;
        Logger.info("wifi fail count:" + wifiFailToReopenCount + "," + wifiFailToPowerOffCount
            + ";" + getWifiFailToReopenCountThresh() + "," + getWifiFailToPowerOffCountThresh());
        // This counter is not cleared here, so while power-off is disallowed or after a cancelled
        // dialog, every further failed check reaches this branch again and can show another
        // dialog.
        if (wifiFailToPowerOffCount > getWifiFailToPowerOffCountThresh())
        {
            if (isWifiFailPowerOffAllowed())
            {
                Logger.error("wifi fail, to show dialog");
                showWifiFailToRebootDialogProcedure();
            }
            else
            {
                Logger.info("wifi fail, but power off not allowed");
            }
        }
        if (wifiFailToReopenCount > getWifiFailToReopenCountThresh())
        {
            Logger.error("reopen wifi switch");
            // The reopen counter is zeroed first, so the next reopen needs another full run above
            // the threshold; the 18th failure with defaults both prompts and reopens.
            wifiFailToReopenCount = 0;
            WifiConnect cnn = new WifiConnect();
            cnn.closeReopenWifi(context);
        }
    }

    /**
     * 重置wifi失败计数
     */
    public void resetWifiFailCount()
    {
        CalledByLogMsgHelper calledByLogMsgHelper = new CalledByLogMsgHelper();
        // The log records the caller, because resets come both from check and from outside
        // callers.
        Logger.debug("resetWifiFailCount," + calledByLogMsgHelper.getUpperLevelCalledByLog());
        wifiFailToReopenCount = 0;
        wifiFailToPowerOffCount = 0;
    }

    private boolean isUsingWifi(Context context)
    {
        // Without a SIM card the device is treated as using Wi-Fi; with a SIM it counts as using
        // Wi-Fi only while mobile data is not connected.
        if (!(AndroidSystemInfo.hasSimCard(context)))
            return true;
        boolean usingMobile = QmInternetConnectivityObserver.getInstance().isMobileConnected();
        return !usingMobile;
    }

    private boolean isWifiConnectivityFailed()
    {
        // A lost Wi-Fi link counts as a failure, and so does a connected link whose business
        // connectivity test fails.
        if (!QmInternetConnectivityObserver.getInstance().isWifiConnected())
        {
            return true;
        }

        if (!QmInternetConnectivityObserver.getInstance().isBusinessConnectivityOK())
        {
            return true;
        }

        return false;
    }

    private int getWifiFailToPowerOffCountThresh()
    {
        // The value is read on every call, so a config change takes effect at the next check; a
        // configured 0 or -1 yields the default 15.
        BaseAppConfigBean appConfigBean = AppConfigFactory.getAppConfigBean();
        if (appConfigBean == null || appConfigBean.getWifiFailToPowerOffCountThresh() <= 0)
            return DEFAULT_WIFI_FAIL_TO_POWEROFF_COUNT_THRESH;

        return appConfigBean.getWifiFailToPowerOffCountThresh();
    }

    private int getWifiFailToReopenCountThresh()
    {
        BaseAppConfigBean appConfigBean = AppConfigFactory.getAppConfigBean();
        if (appConfigBean == null || appConfigBean.getWifiFailToReopenCountThresh() <= 0)
            return DEFAULT_WIFI_FAIL_TO_REOPEN_COUNT_THRESH;

        return appConfigBean.getWifiFailToReopenCountThresh();
    }

    private boolean isWifiFailPowerOffAllowed()
    {
        // The gates are checked in order: the stored recover setting (enabled by default), factory
        // test mode, then time of day. The first gate that fails logs why and returns false.
        if (!WifiConnectivityFailSettingStorage.getInstance().isWifiFailRecoverEnabled())
        {
            Logger.info("wifi fail power off config disabled");
            return false;
        }
        if (FactoryTestStatusManager.getInstance().isInFactoryTestingMode())
        {
            Logger.info("wifi fail power off disabled in factory mode");
            return false;
        }
        TimeRangeHelper timeRangeHelper = new TimeRangeHelper();
        Date now = new Date();
        // 07:00-20:00执行
        boolean isTimeIn = timeRangeHelper.isTimeInTimeRange(now, "07:00", "20:00");
        return isTimeIn;
    }

    private Activity getActivityContext()
    {
        return ActivityContextManager.getInstance().getActivityContext();
    }

    private void showWifiFailToRebootDialogProcedure()
    {
        // Building and showing the dialog happens on the UI thread, as Android views require.
        ApplicationContext.runOnUiThread(() ->
        {
            try
            {
                // The app is brought to the foreground first so that an activity is available to
                // host the dialog.
                BackForeGroundManager.toForegroundIfInBackground();
                WifiConnectivityFailTimeOutTipDialog dialog = new WifiConnectivityFailTimeOutTipDialog(getActivityContext());
                // In this code onPrevent powers off and onAllow only logs a cancellation; after a
                // cancel the power-off counter stays above its threshold.
                dialog.setOnTimeoutTipDialogListener(new BaseTimeOutButtonDialog.OnTimeoutTipDialogListener()
                {
                    @Override
                    public void onPrevent()
                    {
                        Logger.info("onPrevent");
                        doRebootProcedure();
                    }

                    @Override
                    public void onAllow()
                    {
                        Logger.info("wifi fail reboot cancelled");
                    }
                });
                dialog.show();
            }
            catch (Exception ex)
            {
                // If building or showing the dialog throws, for example because the activity
                // passed in is null, the device powers off without asking.
                Logger.error("wifi fail dialog ex:" + ex.getMessage());
                ex.printStackTrace();
                doRebootProcedure();
            }
        });
    }

    private void doRebootProcedure()
    {
        Logger.error("wifi fail, to power off");
        // The counter is cleared before the command is sent, so the next failed check starts
        // counting toward the threshold again instead of prompting at once.
        wifiFailToPowerOffCount = 0;
        DeviceCommunicationManager.getInstance().getCommunicator().sendCmdPowerOff();
    }
}
