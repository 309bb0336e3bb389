/*
 * Runs a heartbeat Runnable once, 30000 ms after start, on a Handler bound to the given
 * HandlerThread's looper or to the main looper. reset cancels whatever is pending on that Handler
 * and schedules the run again, so repeated reset calls keep pushing the heartbeat later.
 */
package com.obtenix.qmsdk.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.renbenix.obtenix.platform.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

public class HeartBeatScheduleHandler {


    ILogger logger = SdkContext.getLogger();

    private Handler handler;
    private int timeout = 30000;
    Runnable sendHeartImpl;

    public HeartBeatScheduleHandler(Runnable sendHeart,HandlerThread handlerThread) {
        sendHeartImpl = sendHeart;
        // With no HandlerThread, the Runnable runs on the main thread, so slow work in it would
        // stall the UI.
        if(handlerThread != null){
            handler = new Handler(handlerThread.getLooper());
        }else {
            handler = new Handler(Looper.getMainLooper());
        }
        logger.info("HeartBeatScheduleHandler handler thread:"+handler.getLooper().getThread().getId()+";"+handler.getLooper().getThread().toString());
        logger.trace("HeartBeatScheduleHandler");
    }

    public HeartBeatScheduleHandler(Runnable sendHeart) {
        this(sendHeart,null);
    }


    public void start() {
        logger.verbose("HeartBeatScheduleHandler start");
        // Schedules a single run; another run happens only if start or reset is called again.
        handler.postDelayed(sendHeartImpl, timeout);
    }

    public void reset() {
        logger.verbose("HeartBeatScheduleHandler reset");
        // The null token clears every runnable and message queued through this Handler, not just
        // the heartbeat, before the new 30000 ms delay begins.
        handler.removeCallbacksAndMessages(null);
        start();
    }

}
