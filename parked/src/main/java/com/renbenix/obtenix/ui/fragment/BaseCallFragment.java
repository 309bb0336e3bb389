/*
 * Arms a hang-up schedule while the screen is paused and cancels it when the screen resumes or is
 * destroyed, so that schedule ends a call left in the background.
 */
package com.renbenix.obtenix.ui.fragment;

import com.renbenix.obtenix.schedule.HangUpSchedule;

public class BaseCallFragment {
    private HangUpSchedule mHangUpSchedule;

    public void onResume() {
        cancelBackgroundHangUpSchedule();
    }

    public void onPause() {
        enableBackgroundHangupSchedule();
    }

    public void onDestroy() {
        cancelBackgroundHangUpSchedule();
    }

    /**
     * 如果切换到其他界面，在一定时间后没有恢复，直接挂断
     */
    protected void enableBackgroundHangupSchedule() {
        if (mHangUpSchedule == null) {
            // The schedule is created lazily on the first pause, so any cancel before that does
            // nothing.
            mHangUpSchedule = new HangUpSchedule();
        }
        mHangUpSchedule.hangUpAfterMinute();
    }

    /**
     * 关闭任务
     */
    protected void cancelBackgroundHangUpSchedule() {
        if (mHangUpSchedule != null) {
            mHangUpSchedule.interruptDelayHangUp();
        }
    }
}
