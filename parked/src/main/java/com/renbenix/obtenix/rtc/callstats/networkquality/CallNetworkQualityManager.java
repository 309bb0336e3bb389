/*
 * Decides, for a connected call, whether the sending and receiving directions look poor and
 * publishes the result as a CALL_NETWORK_QUALITY event to its own observers. It listens to call
 * events: INIT_CALL_BEFORE clears the connect time, CALL_CONNECTED records it, and each
 * CALL_STATS_AVAILABLE event runs the check. That check combines current network speed with the
 * average quantization parameter per video codec, compared against thresholds from the config
 * passed to init.
 */
package com.renbenix.obtenix.rtc.callstats.networkquality;

import android.text.TextUtils;

import com.renbenix.obtenix.config.IAppConfigCallNetworkQuality;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.qmsdk.network.networdspeed.QmCallNetworkSpeedManager;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParseManager;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.XjbCallEventType;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.renbenix.obtenix.rtc.callstats.CallStatsBean;
import com.renbenix.obtenix.rtc.callstats.networkquality.bean.CallNetworkQualityBean;

public class CallNetworkQualityManager extends BaseEventObserverWithTrigger {
    private static final CallNetworkQualityManager ourInstance = new CallNetworkQualityManager();
    private long lastShowQualityTimestamp = 0;
    private long poorTipIntervalThresh = 60000;
    private long thisCallConnectedTimestamp = 0;
    private int qualityCheckWaitTimeAfterCallConnected = 10000;
    IAppConfigCallNetworkQuality appConfigCallNetworkQuality;

    public static CallNetworkQualityManager getInstance() {
        return ourInstance;
    }

    private CallNetworkQualityManager() {
        // The callback fields used here are initialized before this constructor body runs, so the
        // registered callbacks are non-null; as an eager singleton, this registration happens once
        // per class load.
        XjbCallManager.getInstance().addCallback(XjbCallEventType.CALL_STATS_AVAILABLE, callStatsCallback, getClass());
        XjbCallManager.getInstance().addCallback(XjbCallEventType.INIT_CALL_BEFORE, initCallBeforeCallback, getClass());
        XjbCallManager.getInstance().addCallback(XjbCallEventType.CALL_CONNECTED, callConnectedCallback, getClass());
    }

    /**
     * Must be called before stats arrive; until then every stats event is ignored.
     */
    public void init(IAppConfigCallNetworkQuality appConfigCallNetworkQuality) {
        this.appConfigCallNetworkQuality = appConfigCallNetworkQuality;
    }

    private void reset(){
        thisCallConnectedTimestamp = 0;
    }

    private synchronized void processNewCallStats(CallStatsBean callStatsBean){
        // Zero means no connected call since the last reset, so stats from before CALL_CONNECTED
        // are skipped.
        if(thisCallConnectedTimestamp <= 0){
            return;
        }
        // Waits out the first 10000 ms after connect: stats arriving 5000 ms after connect are
        // ignored, while those at 12000 ms are checked.
        if(System.currentTimeMillis() - thisCallConnectedTimestamp < qualityCheckWaitTimeAfterCallConnected){
            return;
        }
        if(callStatsBean == null){
            return;
        }
        if(appConfigCallNetworkQuality == null) {
            return;
        }
        // Monitoring calls get no quality check.
        if(CallSessionManager.getInstance().isMonitoringCall()){
            return;
        }
        StatsReportParser parser = StatsReportParseManager.getInstance().getLastBaseParser();
        if(parser == null){
            return ;
        }
        String codecRecv = parser.videoCodecRecv;
        String codecSend = parser.videoCodecSend;
        double speedTx = QmCallNetworkSpeedManager.getInstance().getSpeedTx();
        double speedRx = QmCallNetworkSpeedManager.getInstance().getSpeedRx();
        double qpSend = StatsReportParseManager.getInstance().getAvgQpSend();
        double qpRecv = StatsReportParseManager.getInstance().getAvgQpRecv();
        Boolean isNetPoorForRecv = isCallNetQualityPoor(codecRecv, speedRx, qpRecv);
        Boolean isNetPoorForSend = isCallNetQualityPoor(codecSend, speedTx, qpSend);

        // A null from either direction means incomplete data, so no event is triggered for partial
        // results.
        if(isNetPoorForSend == null || isNetPoorForRecv == null){
            return;
        }
        Logger.info("poor:" + isNetPoorForSend + "," + isNetPoorForRecv);
        trigger(CallNetworkQualityEventType.CALL_NETWORK_QUALITY, new CallNetworkQualityBean(isNetPoorForSend, isNetPoorForRecv));
    }

    /**
     * Returns null when codec, speed or QP is missing or negative, or when the codec is not VP8,
     * VP9 or H264. Otherwise it returns false when speed is above the configured threshold, else
     * whether QP exceeds that codec's threshold. E.g. a VP8 stream at a speed below the threshold
     * with QP above the VP8 threshold counts as poor.
     */
    private Boolean isCallNetQualityPoor(String codec, double speed, double qp){
        if(TextUtils.isEmpty(codec)){
            return null;
        }
        if(speed < 0){
            return null;
        }
        if(qp < 0){
            return null;
        }
        if(speed > appConfigCallNetworkQuality.getCallNetworkQualitySpeedThresh()){
            return false;
        }
        switch(codec){
            case "VP8" :
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForVp8();
            case "VP9" :
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForVp9();
            case "H264" :
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForH264();
            default:
                Logger.error("unknown codec:" + codec);
                return null;
        }
    }

    @Override
    protected boolean isPrintExecuteEventLog(String eventName, Object eventData) {
        return false;
    }

    private AbstractEventCallback callConnectedCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // Starts the 10000 ms grace period checked in processNewCallStats.
            thisCallConnectedTimestamp = System.currentTimeMillis();
        }
    };

    private AbstractEventCallback initCallBeforeCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            reset();
        }
    };

    private AbstractEventCallback callStatsCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // A null payload passes this cast and is then dropped by processNewCallStats.
            CallStatsBean callStatsBean = (CallStatsBean) data;
            processNewCallStats(callStatsBean);
        }
    };
}
