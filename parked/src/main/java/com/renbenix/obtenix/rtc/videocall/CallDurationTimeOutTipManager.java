/*
 * Enforces call-duration limits on a connected call each time checkCallDurationTimeOut runs. Once
 * a hard maximum is passed, the call is hung up at once. Otherwise every multiple of the threshold
 * triggers one action, tracked by a counter of timeouts already handled. Monitoring calls are hung
 * up, phones get a toast, a recently detected face lets the call continue, and in every other case
 * a dialog appears whose answer either hangs up or advances the counter. init must run first,
 * because the check reads the config without a null test.
 */
package com.renbenix.obtenix.rtc.videocall;

import com.renbenix.obtenix.config.IAppConfigCallDurationTimeoutThreshTime;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.renbenix.obtenix.rtc.facedetection.FaceDetectionInfoManager;
import com.renbenix.obtenix.ui.dialog.CallDurationTimeOutTipDialog;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class CallDurationTimeOutTipManager {
    private static final CallDurationTimeOutTipManager ourInstance = new CallDurationTimeOutTipManager();

    private IAppConfigCallDurationTimeoutThreshTime appConfig;
    /**
     * Counts the threshold periods already handled in the current call; the next timeout comes
     * after (count + 1) thresholds.
     */
    private int alreadyTimeOutCount = 0;

    public static CallDurationTimeOutTipManager getInstance() {
        return ourInstance;
    }

    private CallDurationTimeOutTipManager() {
    }

    public void init(IAppConfigCallDurationTimeoutThreshTime appConfig) {
        this.appConfig = appConfig;
    }

    public synchronized void checkCallDurationTimeOut() {
        // Clearing the count here keeps it from carrying over into the next connected call.
        if(!CallSessionManager.getInstance().isCallConnected()) {
            clearCount();
            return;
        }

        long latestCallDuration = CallSessionManager.getInstance().getLatestCallDuration();
        // A maximum of 0 or less turns the hard limit off. This check runs before the threshold
        // logic, so it applies to monitoring calls and ordinary calls alike.
        if(appConfig.getCallDurationMaxTime() > 0 && latestCallDuration > appConfig.getCallDurationMaxTime()) {
            Logger.info("exceed max duration, call hang up directly");
            hangUpToPreventCall();
            return;
        }


        long timeoutThresholdMS = appConfig.getCallDurationTimeoutThreshTime();
        // A threshold of 0 or less turns off the periodic timeout handling entirely.
        if(timeoutThresholdMS <= 0) {
            return;
        }


        updateCountValidity(latestCallDuration, timeoutThresholdMS);

        // For example, a threshold of 30 min with a count of 1 gives 60 min, so a 61 min call
        // times out and a 59 min call does not.
        long willReachTimeoutDuration = timeoutThresholdMS * (alreadyTimeOutCount + 1);
        boolean isCallDurationTimeOut = latestCallDuration > willReachTimeoutDuration;

        if(isCallDurationTimeOut) {
            boolean isMonitor = CallSessionManager.getInstance().isMonitoringCall();

            Logger.info("call duration time out:" + CallSessionManager.getInstance().getLatestCallDuration() + "," + timeoutThresholdMS);

            if(isMonitor) {
                Logger.info("monitor call hang up directly");
                hangUpToPreventCall();
            } else {
                //在端上不提示黑框
                if(AppInfoContextHelper.isAppEndPhone()) {
                    Logger.info("phone hang up tip");

                    // The minutes shown are the reached multiple, not the exact duration; for
                    // example, 3,600,000 ms shows 60.
                    int showTimeoutDurationMS = (int)(willReachTimeoutDuration / 1000 / 60);
                    ToastManager.showApplicationToast(String.format("已通话%d分钟，建议休息一会", showTimeoutDurationMS));

                    increaseCount();
                    return;
                }

                // A face detected within the last 10 minutes marks this period as handled without
                // asking the user.
                long faceDetectedHoldingTimeMS = 10 * 60 * 1000;
                long gap = System.currentTimeMillis() - FaceDetectionInfoManager.getInstance().getLatestFaceDetectionTimestamp();
                boolean faceDetectedHolding = gap <= faceDetectedHoldingTimeMS;
                if(faceDetectedHolding) {
                    Logger.info("call duration timeout, but face detected, continue the call directly");

                    increaseCount();
                    return;
                }

                // While a dialog is open, no second one is created; the counter only advances once
                // the user answers, so later checks in that period return here.
                if(dialog != null) {
                    return;
                }

                // The dialog is built and shown on the UI thread. If either step throws, the field
                // is reset so that a later check can try again.
                ApplicationContext.runOnUiThread(() -> {
                    try {
                        dialog = new CallDurationTimeOutTipDialog(FragmentControllerFactory.getLegacyController().getOwner(), willReachTimeoutDuration);
                        dialog.setOnTimeoutTipDialogListener(new BaseTimeOutButtonDialog.OnTimeoutTipDialogListener() {
                            @Override
                            public void onPrevent() {
                                Logger.info("call prevented");
                                // Clearing the field before hanging up or counting lets a new
                                // dialog open in the next period.
                                dialog = null;

                                hangUpToPreventCall();
                            }

                            @Override
                            public void onAllow() {
                                Logger.info("call allowed");
                                dialog = null;

                                increaseCount();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        this.dialog = null;

                        Logger.error("call duration dialog ex:" + e.getMessage());
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    private void hangUpToPreventCall() {
        XjbCallManager.getInstance().byeAll();

    }

    /**
     * Non-null while a timeout dialog exists; both listener callbacks and the failure path reset
     * it to null.
     */
    CallDurationTimeOutTipDialog dialog;

    /**
     * Resets the count when the duration is shorter than the span already handled. For example, a
     * count of 2 with a 30 min threshold needs at least 60 min, so a 10 min duration resets the
     * count to 0.
     */
    private void updateCountValidity(long latestCallDuration, long timeoutThresholdMS) {
        long alreadyTimeOutDuration = alreadyTimeOutCount * timeoutThresholdMS * 1L;
        boolean isValid = latestCallDuration >= alreadyTimeOutDuration;
        if(!isValid) {
            Logger.info("clear count by time invalid");

            clearCount();
        }
    }

    private void clearCount() {
        if(alreadyTimeOutCount == 0) {
            return;
        }

        Logger.info("clear count");

        alreadyTimeOutCount = 0;
    }

    /**
     * Synchronized because onAllow calls this from the UI thread, outside the lock held by
     * checkCallDurationTimeOut.
     */
    private synchronized void increaseCount() {
        Logger.info("incr count");

        alreadyTimeOutCount ++;
    }
}
