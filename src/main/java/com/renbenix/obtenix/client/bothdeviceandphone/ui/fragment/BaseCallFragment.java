/*
 * Arms a delayed hang-up when the call screen pauses and cancels it on resume or destroy. The
 * HangUpSchedule is made on the first pause and reused, so cancelling before any pause does
 * nothing.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment;

import com.renbenix.obtenix.client.bothdeviceandphone.schedule.HangUpSchedule;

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
     * 开启后台延迟关闭房间定时器
     */
    protected void enableBackgroundHangupSchedule(){
        if (mHangUpSchedule == null){
            mHangUpSchedule = new HangUpSchedule();
        }
        mHangUpSchedule.hangUpAfterMinute();
    }



    /**
     * 取消后台延迟关闭房间定时器
     */
    protected void cancelBackgroundHangUpSchedule(){
        if (mHangUpSchedule != null)
            mHangUpSchedule.interruptDelayHangUp();
    }

}
