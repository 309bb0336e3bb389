/*
 * Judges call network quality and drives per-call route and two-party video controllers from call
 * lifecycle events on XjbCallManager. The singleton's constructor subscribes to call init,
 * connect, stats and end events: init resets per-call state, connect stamps the connection time
 * and starts each helper with it, and end closes them. Each stats report that arrives at least ten
 * seconds after connection is matched with the parser's latest base report, which is passed to the
 * route processor, the adaptive controller and then the two watchdogs. Unless the call is a
 * monitoring call, it then judges send and receive quality from speed and codec QP and triggers a
 * CALL_NETWORK_QUALITY event. Route handling and the poor-quality judgment need the config
 * supplied by init.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality;

import android.text.TextUtils;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallStatsBean;
import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallNetworkQuality;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.qmsdk.network.networdspeed.QmCallNetworkSpeedManager;
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParseManager;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser;
import com.renbenix.obtenix.rtc.callstats.networkquality.CallNetworkQualityEventType;
import com.renbenix.obtenix.rtc.callstats.networkquality.bean.CallNetworkQualityBean;
import com.obtenix.qmsdk.apprtc.RemoteVideoReceiveRenderNudgeResult;

/**
 * 通话网络质量判断，主要有三块逻辑，
 * （1）根据收发速率和编码QP判定发送/接收方向通话质量是否差
 * <p>
 * （2）通话路径质量处理（P2P差时请求中继回退） （3）双方视频质量处理
 */
public class CallNetworkQualityManager extends BaseEventObserverWithTrigger {


    /**
     * Built eagerly when the class loads, so the constructor's event subscriptions exist from then
     * on.
     */
    private static final CallNetworkQualityManager ourInstance = new CallNetworkQualityManager();
    /**
     * Null until init; while null, processNewCallStats skips route processing and the poor-quality
     * judgment, which is why isCallNetQualityPoor can read it without a check.
     */
    IAppConfigCallNetworkQuality appConfigCallNetworkQuality;

    public static CallNetworkQualityManager getInstance() {
        return ourInstance;
    }


    private long lastShowQualityTimestamp = 0;
    private long poorTipIntervalThresh = 60 * 1000;
    // 本次通话接通的时间戳
    private long thisCallConnectedTimestamp = 0;
    // 通话接通后等待10s再做质量检测
    private int qualityCheckWaitTimeAfterCallConnected = 10 * 1000;
    /**
     * When the route processor decides P2P is bad, this callback hands the decision to
     * XjbCallManager to request relay fallback for the current call.
     */
    private final CallRouteQualityProcessor callRouteQualityProcessor =
            new CallRouteQualityProcessor(decision ->
                    XjbCallManager.getInstance().requestP2pBadRelayFallbackForCurrentCall(decision));
    private final TwoPartyVideoQualityAdaptiveController twoPartyVideoAdaptiveController =
            TwoPartyVideoQualityAdaptiveController.createDefault();
    private final TwoPartyVideoZeroFrameWatchdog twoPartyVideoZeroFrameWatchdog =
            new TwoPartyVideoZeroFrameWatchdog();
    private final TwoPartyVideoLowFrameResidualWatchdog twoPartyVideoLowFrameResidualWatchdog =
            new TwoPartyVideoLowFrameResidualWatchdog();

    @Override
    protected boolean isPrintExecuteEventLog(String eventName, Object eventData) {
        return false;
    }

    /**
     * CALL_ENDED is subscribed twice: once under CallRouteQualityProcessor.class with a
     * forced-sync callback for route handling, and once under this class for the video helpers.
     */
    private CallNetworkQualityManager() {
        XjbCallManager.getInstance()
                .addCallback(DefaultXjbCallEventType.CALL_STATS_AVAILABLE, callStatsCallback,
                        this.getClass());
        XjbCallManager.getInstance()
                .addCallback(DefaultXjbCallEventType.INIT_CALL_BEFORE, initCallBeforeCallback,
                        this.getClass());
        XjbCallManager.getInstance()
                .addCallback(DefaultXjbCallEventType.CALL_CONNECTED, callConnectedCallback,
                        this.getClass());
        XjbCallManager.getInstance()
                .addCallback(DefaultXjbCallEventType.CALL_ENDED,
                        callRouteQualityEndedCallback,
                        CallRouteQualityProcessor.class);
        XjbCallManager.getInstance()
                .addCallback(DefaultXjbCallEventType.CALL_ENDED, callEndedCallback,
                        this.getClass());

    }

    /**
     * The same config is pushed again on every processed stats report, so helpers always see the
     * value stored here.
     */
    public void init(IAppConfigCallNetworkQuality appConfigCallNetworkQuality) {
        this.appConfigCallNetworkQuality = appConfigCallNetworkQuality;
        callRouteQualityProcessor.updateConfig(appConfigCallNetworkQuality);
        twoPartyVideoAdaptiveController.updateConfig(appConfigCallNetworkQuality);
    }

    private void reset() {
        // Zeroing the timestamp makes processNewCallStats ignore reports until the next
        // CALL_CONNECTED.
        thisCallConnectedTimestamp = 0;
        callRouteQualityProcessor.resetForNewCall();
        twoPartyVideoAdaptiveController.resetForNewCall();
        twoPartyVideoZeroFrameWatchdog.resetForNewCall();
        twoPartyVideoLowFrameResidualWatchdog.resetForNewCall();
    }

    private AbstractEventCallback callConnectedCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // One timestamp is shared by the ten-second gate and all four helpers, so they measure
            // call age from the same instant.
            thisCallConnectedTimestamp = System.currentTimeMillis();
            callRouteQualityProcessor.onCallConnected(
                    thisCallConnectedTimestamp,
                    CallSessionManager.getInstance().getLatestCallGroupId()
            );
            twoPartyVideoAdaptiveController.onCallConnected(
                    thisCallConnectedTimestamp,
                    CallSessionManager.getInstance().getLatestCallGroupId()
            );
            twoPartyVideoZeroFrameWatchdog.onCallConnected(
                    thisCallConnectedTimestamp,
                    CallSessionManager.getInstance().getLatestCallGroupId()
            );
            twoPartyVideoLowFrameResidualWatchdog.onCallConnected(
                    thisCallConnectedTimestamp,
                    CallSessionManager.getInstance().getLatestCallGroupId()
            );
        }
    };


    private AbstractEventCallback initCallBeforeCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // Runs before each call is initialised, so helper state from the previous call cannot
            // leak into the new one.
            CallNetworkQualityManager.this.reset();
        }
    };



    /**
     * 通话结束时同步执行的回调
     */
    private AbstractEventCallback callRouteQualityEndedCallback = SynchronousCallEndedCallbackFactory.create(() -> {
        // Built with optionForceSync set, so the route processor's end handling is forced to run
        // synchronously, unlike callEndedCallback.
        long callEndedTimestamp = System.currentTimeMillis();
        callRouteQualityProcessor.onCallEnd("call_ended", callEndedTimestamp);
    });

    private AbstractEventCallback callEndedCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // All three video helpers are closed with the same reason string.
            twoPartyVideoAdaptiveController.onCallEnd("call_ended");
            twoPartyVideoZeroFrameWatchdog.onCallEnd("call_ended");
            twoPartyVideoLowFrameResidualWatchdog.onCallEnd("call_ended");
        }
    };

    private AbstractEventCallback callStatsCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // The event payload is cast directly; a payload of another type would throw
            // ClassCastException here.
            CallStatsBean callStatsBean = (CallStatsBean) data;
            processNewCallStats(callStatsBean);
        }
    };

    /**
     * 处理新的通话报告
     */
    private synchronized void processNewCallStats(CallStatsBean callStatsBean) {

        // 未接通或接通后10s内的通话报告不做判定和处理
        if (thisCallConnectedTimestamp <= 0
                || (System.currentTimeMillis() - thisCallConnectedTimestamp
                < qualityCheckWaitTimeAfterCallConnected)) {
            // Example: connected at T, a report at T+9,000 ms gives 9,000 < 10,000 and returns;
            // one at T+10,000 ms goes on.
            return;
        }

        // The bean is only checked for null; every value used below comes from the parser and the
        // speed and stats managers.
        if (callStatsBean == null) {
            return;
        }
        StatsReportParser lastBaseParser = StatsReportParseManager.getInstance()
                .getLastBaseParser();
        if (lastBaseParser == null) {
            // Without a base report there is nothing to feed the helpers, so the whole report is
            // skipped.
            return;
        }
        long nowTimestampInProcess = System.currentTimeMillis();
        // With no config, the adaptive controller and both watchdogs still run with a null config,
        // while route handling and the poor judgment are skipped.
        if (appConfigCallNetworkQuality == null) {
            twoPartyVideoAdaptiveController.updateConfig(null);
            twoPartyVideoAdaptiveController.process(lastBaseParser, nowTimestampInProcess);
            processTwoPartyVideoZeroFrame(lastBaseParser, nowTimestampInProcess);
            processTwoPartyVideoLowFrame(lastBaseParser, nowTimestampInProcess);
            return;
        }

        // The controller must process before the watchdogs, because they read its policy and
        // snapshots taken after this update.
        callRouteQualityProcessor.updateConfig(appConfigCallNetworkQuality);
        callRouteQualityProcessor.process(lastBaseParser, nowTimestampInProcess);
        twoPartyVideoAdaptiveController.updateConfig(appConfigCallNetworkQuality);
        twoPartyVideoAdaptiveController.process(lastBaseParser, nowTimestampInProcess);
        processTwoPartyVideoZeroFrame(lastBaseParser, nowTimestampInProcess);
        processTwoPartyVideoLowFrame(lastBaseParser, nowTimestampInProcess);

        // Route and video handling have already run at this point; only the poor-quality event is
        // suppressed for monitoring calls.
        if (CallSessionManager.getInstance().isMonitoringCall()) {//监控呼叫，如果监控通话，则不做网络差的判定
            return;
        }
        String videoCodecRecv = lastBaseParser.videoCodecRecv;
        String videoCodecSend = lastBaseParser.videoCodecSend;
        //收发速率
        double speedTx = QmCallNetworkSpeedManager.getInstance().getSpeedTx();
        double speedRx = QmCallNetworkSpeedManager.getInstance().getSpeedRx();

        //编码QP
        double qpSend = StatsReportParseManager.getInstance().getAvgQpSend();
        double qpRecv = StatsReportParseManager.getInstance().getAvgQpRecv();

        // Each direction is judged on its own codec, speed and QP: receive uses Rx speed and
        // receive QP, send uses Tx speed and send QP.
        Boolean isRecvCallQualityPoor = isCallNetQualityPoor(videoCodecRecv, speedRx, qpRecv);
        Boolean isSendCallQualityPoor = isCallNetQualityPoor(videoCodecSend, speedTx, qpSend);
        // An event is raised only when both directions have a definite answer, so the bean never
        // carries an undecided side.
        if (isSendCallQualityPoor == null || isRecvCallQualityPoor == null) {
            return;
        }

        Logger.info("poor:" + isSendCallQualityPoor + "," + isRecvCallQualityPoor);

        // Delivers the two flags to observers registered on this class for CALL_NETWORK_QUALITY.
        trigger(CallNetworkQualityEventType.CALL_NETWORK_QUALITY,
                new CallNetworkQualityBean(isSendCallQualityPoor, isRecvCallQualityPoor));

    }

    /**
     * The watchdog receives the controller's current policy and eligibility plus a callback, so it
     * can ask the controller to release a held video limit at a given time under a given policy.
     */
    private void processTwoPartyVideoZeroFrame(StatsReportParser parser, long nowTimestampInProcess) {
        TwoPartyVideoQualityAdaptivePolicy zeroFramePolicy =
                twoPartyVideoAdaptiveController.currentPolicyForZeroFrame();
        TwoPartyVideoQualityEligibilitySnapshot zeroFrameEligibility =
                twoPartyVideoAdaptiveController.captureEligibilitySnapshotForZeroFrame(nowTimestampInProcess);
        twoPartyVideoZeroFrameWatchdog.process(
                parser,
                nowTimestampInProcess,
                zeroFramePolicy,
                zeroFrameEligibility,
                CallSessionManager.getInstance().getLatestCallGroupId(),
                (releaseTimestampMs, releasePolicy) ->
                        twoPartyVideoAdaptiveController.releaseHeldVideoLimitForZeroFrame(
                                releaseTimestampMs,
                                releasePolicy
                        )
        );
    }

    /**
     * Uses the same zero-frame policy and eligibility accessors, adds a low-frame runtime snapshot
     * and route metrics built from the parser, and supplies a recovery callback for the watchdog
     * to call.
     */
    private void processTwoPartyVideoLowFrame(StatsReportParser parser, long nowTimestampInProcess) {
        TwoPartyVideoQualityAdaptivePolicy lowFramePolicy =
                twoPartyVideoAdaptiveController.currentPolicyForZeroFrame();
        TwoPartyVideoQualityEligibilitySnapshot lowFrameEligibility =
                twoPartyVideoAdaptiveController.captureEligibilitySnapshotForZeroFrame(nowTimestampInProcess);
        TwoPartyVideoQualityRuntimeSnapshot lowFrameRuntimeSnapshot =
                twoPartyVideoAdaptiveController.captureRuntimeSnapshotForLowFrame();
        CallRouteQualityMetrics routeMetrics =
                CallRouteQualityMetrics.Companion.from(parser);
        twoPartyVideoLowFrameResidualWatchdog.process(
                parser,
                nowTimestampInProcess,
                lowFramePolicy,
                lowFrameEligibility,
                lowFrameRuntimeSnapshot,
                routeMetrics,
                CallSessionManager.getInstance().getLatestCallGroupId(),
                actorSnapshotTriggerReason -> {
                    RemoteVideoReceiveRenderNudgeResult result =
                            XjbCallManager.INSTANCE.nudgeRemoteVideoReceiveRenderForLowFrame(actorSnapshotTriggerReason);
                    // Copies the SDK nudge result field by field into the watchdog's own result
                    // type.
                    return new TwoPartyVideoLowFrameRecoveryResult(
                            result.requested,
                            result.success,
                            result.reason,
                            result.thread,
                            result.action
                    );
                }
        );
    }

    /**
     * 本次通话网络是否差
     */
    private Boolean isCallNetQualityPoor(String videoCodec, double speed, double qp) {
        // Null means undecided: no codec, or negative speed or QP.
        if (TextUtils.isEmpty(videoCodec) || speed < 0 || qp < 0) {
            return null;
        }
        // 速率超过阈值，则网络链路正常，不判定
        if (speed > appConfigCallNetworkQuality.getCallNetworkQualitySpeedThresh()) {
            return false;
        }

        //不同编码模式，qp不同，通话差的阈值不同
        switch (videoCodec) {
            // The switch compares exact strings, so a codec such as "vp8" in lower case goes to
            // the default branch.
            case "VP8":
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForVp8();
            case "VP9":
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForVp9();
            case "H264":
                return qp > appConfigCallNetworkQuality.getCallNetworkQualityQpThreshForH264();
            default:
                // Unknown codecs return null, so no quality event is raised for that report.
                Logger.error("unknown codec:" + videoCodec);
                return null;
        }


    }

    /**
     * 创建强制同步执行的回调
     */
    static final class SynchronousCallEndedCallbackFactory {
        /**
         * Wraps the runnable in a callback and sets optionForceSync so the event framework runs it
         * synchronously.
         */
        static AbstractEventCallback create(Runnable action) {
            AbstractEventCallback callback = new AbstractEventCallback() {
                @Override
                public void run() {
                    action.run();
                }
            };
            callback.optionForceSync = true;
            return callback;
        }
    }
}
