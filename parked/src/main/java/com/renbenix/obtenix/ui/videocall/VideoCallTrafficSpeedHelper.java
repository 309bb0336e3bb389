/*
 * Decides when a low-network toast may appear during a video call, based on received and sent
 * traffic figures. A delayed message sets showLowWifi ten seconds after showLowWifiHandler is
 * called. showLowWifiToast acts only while that flag is set, then clears it and re-arms the timer,
 * so at most one toast appears per ten-second window. Until showLowWifiHandler has run once and
 * its delay has passed, every toast request is ignored.
 */
package com.renbenix.obtenix.ui.videocall;

import android.os.Handler;
import android.os.Message;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * @desc 视频通过流量来判断低速提示
 */

public class VideoCallTrafficSpeedHelper {
    /**
     * Created lazily on the first showLowWifiHandler call and bound to the calling thread's
     * Looper, so that first call must come from a thread that has one.
     */
    private Handler lowWifiHandler;

    boolean showLowWifi=false;
    /**
     * Generation counter: each call bumps it, so only the most recently posted message can set
     * showLowWifi. For example, two calls 3 s apart post ids 1 and 2; id 1 arrives at 10 s and is
     * ignored as stale, and id 2 sets the flag at 13 s.
     */
    int lowWifiHandlerId=0;


    public void showLowWifiHandler(){
        lowWifiHandlerId++;
        if (lowWifiHandler==null){
            lowWifiHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what==lowWifiHandlerId){
                        showLowWifi=true;
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            });
        }

        Message message=new Message();
        message.what=lowWifiHandlerId;
        lowWifiHandler.sendMessageDelayed(message,10*1000);
    }

    /**
     * 根据接收流量来判定，流量过小则提示对方网络不佳
     * @param rx
     */
    public void showLowWifiToastByTrafficSpeedForRx(double rx){

        if (rx<25){
            showLowWifiToast(StringsValue.getStringByID(R.string.adversenetisbad));
        }
    }

    /**
     * 根据发送流量来判定，流量过小则提示本端网络不佳
     * @param tx
     */
    public void showLowWifiToastByTrafficSpeedForTx(double tx){

        if (tx<25){
            showLowWifiToast(StringsValue.getStringByID(R.string.mynetisbad));
        }
    }

    /**
     * Rx is checked first. If rx is below 25 and a toast is shown, the flag is cleared, so a low
     * tx in the same call is not reported until the next window.
     */
    public void showLowWifiToastByTrafficSpeed( double rx, double tx){
        showLowWifiToastByTrafficSpeedForRx(rx);
        showLowWifiToastByTrafficSpeedForTx(tx);
    }

    public void showLowWifiToast(String txt){
        if (showLowWifi ) {
            // During an audio call the toast is suppressed, but the window is still used up and
            // re-armed.
            if (!CallSessionManager.getInstance().isAudioCall())
                ToastManager.showApplicationToast(txt);
            showLowWifi=false;
            showLowWifiHandler();
        }
    }
}
