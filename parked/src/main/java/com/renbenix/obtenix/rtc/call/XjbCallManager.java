/*
 * Sets up and tears down peer-to-peer calls and turns WebRTC statistics into display text, working
 * as a process-wide singleton over the CallUtils and CallSessionManager singletons. An outgoing
 * invite (callpeer) records the peer, gets an ICE server list, pings those servers, and only then
 * starts the call from the main-looper pingHandler. The invite therefore spreads across the shared
 * fields info, curFriendInfo and remoteRenderer, and a later invite overwrites what an earlier one
 * left there. Multi-party invites (callOther) first build a deduplicated attendant list and then
 * start the call directly. Stats reports arrive through triggerCallStats, are parsed, and are
 * published as a CALL_STATS_AVAILABLE event.
 */
package com.renbenix.obtenix.rtc.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renbenix.common.IceServer;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.VideoCtrl;
import com.renbenix.common.c2s.IceServerInfo;
import com.renbenix.common.plugincommon.WeakReferenceResultCallback;
import com.renbenix.util.JsonUtils;
import com.renbenix.util.Tea;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant;
import com.renbenix.obtenix.platform.rtc.call.EmptyXJBVideoCallListener;
import com.renbenix.obtenix.platform.rtc.call.IXjbCallManager;
import com.renbenix.obtenix.platform.rtc.call.VideoCallListener;
import com.renbenix.obtenix.platform.rtc.call.XJBVideoCallListener;
import com.renbenix.obtenix.qmsdk.apprtc.PeerConnectionParametersBeanBuilder;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.network.networdspeed.QmCallNetworkSpeedManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType;
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallManager;
import com.renbenix.obtenix.qmsdk.webrtc.stats.ExtraStatsPrinter;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParseManager;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser;
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportPrinter;
import com.renbenix.obtenix.qmsdk.webrtc.util.MediaStreamTrackPrinter;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.callstats.CallStatsBean;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.webrtc.audio.CallAudioVolumeOptimizerFactory;
import com.renbenix.obtenix.webrtc.iceserver.LocalIceServerStorage;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.apprtc.PeerConnectionClient;
import com.obtenix.qmsdk.apprtc.RTCConnection;
import com.obtenix.qmsdk.common.util.PingUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpTransceiver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

public class XjbCallManager extends DefaultXjbCallManager implements IXjbCallManager {
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final XjbCallManager instance = new XjbCallManager();

    private XjbCallManager() {
        super(CallSessionManager.getInstance(), WebrtcConfigXjbStorageImpl.getInstance());
    }

    public static XjbCallManager getInstance() {
        return instance;
    }

    private VideoCallListener legacyCallbackListener;
    private XJBVideoCallListener legacyXjbCallbackListener;
    private String extraStatsText;

    protected boolean isVideoCallEnabled = true;

    /**
     * Stats events fire for every report during a call, so their execute-event logging is turned
     * off. The check compares event names as strings, and every other event falls back to the
     * superclass rule.
     */
    @Override
    protected boolean isPrintExecuteEventLog(String eventName, Object eventInfo) {
        if (XjbCallEventType.CALL_STATS_AVAILABLE.toString().equals(eventName)) {
            return false;
        }
        return super.isPrintExecuteEventLog(eventName, eventInfo);
    }

    @Override
    public void initConfigForScreenSharingCall() {
        getLogger().info("initConfigForScreenSharingCall");
        PeerConnectionClient.getInstance().setDataChannelEnabled(true);
    }

    /**
     * 为true时，通话开始时通过音量优化器把音量调到最小。
     */
    public void legacyStartCallWrapper(SurfaceViewRenderer remoteRenderer, FriendInfo info, boolean isSendingOut) {
        // Both incoming and outgoing starts pass through here, so this log line records which
        // caller started the call.
        Logger.info("legacyStartCallWrapper:" + isSendingOut + "," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        CallUtils.getInst().startCall(remoteRenderer, info, isSendingOut);
        // Only the side that places the call lowers the volume. An accept (isSendingOut false)
        // leaves the audio settings untouched.
        if (isSendingOut) {
            //此处可以adjust audio setting 并且只会在主动call的时候调整。
            CallAudioVolumeOptimizerFactory.getInstance().getOptimizer().adjustVolumeToMinAtCallStart();
        }
    }

    /**
     * Builds FriendInfo objects from topic strings and hands them to callOther. The friend id is
     * the second slash-separated segment, so "a/42" gives 42.
     */
    public void inviteOtherCall(SurfaceViewRenderer remoteView, String topic, List<String> list) {
        FriendInfo info = new FriendInfo();
        // If the topic has no second segment or it is not numeric, the exception is only printed,
        // and the invite continues with the friend id unset.
        try {
            info.setFriend_id(Long.valueOf(topic.split("/")[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setTopic_tome(topic);
        info.setUser_name("用户");
        List<FriendInfo> infoList = null;
        // A null list becomes an empty list, so callOther still receives a non-null friendInfos.
        if (list == null) {
            infoList = new ArrayList<>();
        } else {
            infoList = new ArrayList<>();
            for (String str : list) {
                FriendInfo friendInfo = new FriendInfo();
                try {
                    friendInfo.setFriend_id(Long.valueOf(str.split("/")[1]));
                } catch (Exception e) {   // catching generic Exception
                    e.printStackTrace();
                }
                friendInfo.setTopic_tome(str);
                friendInfo.setUser_name("用户");
                infoList.add(friendInfo);
            }
        }
        callOther(remoteView, info, infoList);
    }

    public void inviteOtherCall(SurfaceViewRenderer remoteView, FriendInfo info, List<FriendInfo> friendInfos) {
        callOther(remoteView, info, friendInfos);
    }

    /**
     * Builds the attendant list for a multi-party call, stores it under the called friend's id,
     * and then starts an outgoing call to that friend.
     */
    private void callOther(SurfaceViewRenderer remoteView, FriendInfo info, List<FriendInfo> friendInfos) {
        Logger.info("callOther,"  + new CalledByLogMsgHelper().getUpperLevelCalledByLogPlus(1));

        long friend_id = 0;
        // Any exception while reading the id returns before CallUtils is touched, so no
        // attendants, sending flag or call start happen.
        try {
            friend_id = info.getFriend_id();
        } catch (Exception e) {   // catching generic Exception
            e.printStackTrace();
            return;
        }
        FriendInfo f1 = CallUtils.getInst().getPeerInfoById(friend_id);
        // When the peer is already known or no list was given, only an error is logged. Execution
        // still falls through to start the call below.
        if (f1 != null || friendInfos == null) {
            //should not happen: the peer already exists or there are no friendInfos
            Logger.error(
                    "this SHOULD NOT happen:" + friend_id + "," + (f1 != null) + "," + (friendInfos != null));
        } else {
            Logger.info("f1 empty, friendInfos exist");
            List<Attendant> attendants = new ArrayList<Attendant>();
            // Peers already in the call are added with an empty flag. The called friend itself is
            // left out.
            if (CallUtils.getInst().getPeer_info_list() != null && CallUtils.getInst().getPeer_info_list().size() > 0) {
                for (int i = 0; i < CallUtils.getInst().getPeer_info_list().size(); i++) {
                    FriendInfo info1 = CallUtils.getInst().getPeer_info_list().get(i);
                    if (info1 == null) {
                        continue;
                    }

                    Attendant attendant = new Attendant(info1.getFriend_id(), info1.getTopic_tome(), "");
                    attendant.setName(info1.getUser_name());

                    if (attendant.getUid() != info.getFriend_id()) {
                        attendants.add(attendant);
                    }
                }
            }

            // Finds the called friend's position in friendInfos. If the friend is not present,
            // index stays 0.
            int index = 0;
            for (int i = 0; i < friendInfos.size(); i++) {
                long friendid = 0;
                try {
                    friendid = friendInfos.get(i).getFriend_id();
                } catch (Exception e) {   // catching generic Exception
                    e.printStackTrace();
                    return;
                }
                if (friend_id == friendid) {
                    index = i;
                    break;
                }
            }

            // Adds the entries up to and including that position with the flag "wait", skipping
            // the called friend. For ids [5,7,9] and friend 7, index is 1, so only 5 is added. If
            // the friend is absent, only the first entry is considered.
            for (int i = 0; i < friendInfos.size(); i++) {
                if (i > index) {
                    break;
                }
                long friendid = 0;
                try {
                    // Reading a bad id here aborts the whole invite with a return, as in the
                    // search loop above.
                    friendid = friendInfos.get(i).getFriend_id();
                } catch (Exception e) {   // catching generic Exception
                    e.printStackTrace();
                    return;
                }
                Attendant a2 = null;
                if (friend_id != friendid) {
                    a2 = new Attendant(friendid, friendInfos.get(i).getTopic_tome(), "wait");
                    a2.setName(friendInfos.get(i).getUser_name());
                }
                if (a2 == null) {
                    continue;
                }
                if (a2.getUid() != info.getFriend_id()) {
                    attendants.add(a2);
                }
            }
            //dedupe attendants by uid + topic
            Set<Attendant> set = new TreeSet<Attendant>(new Comparator<Attendant>() {
                @Override
                public int compare(Attendant left, Attendant right) {
                    // The key is the uid followed by the topic, compared as a string. Entries with
                    // the same key collapse to the first one added, and the order becomes
                    // lexicographic, so uid 12 sorts before uid 3.
                    return (left.getUid() + left.getTopic()).compareTo(right.getUid() + right.getTopic());
                }
            });
            set.addAll(attendants);

            attendants.clear();
            attendants.addAll(set);
            for (int i = 0; i < attendants.size(); i++) {
                Logger.info("attendants info.getFriend_id()=" + info.getFriend_id() + "," + attendants.get(i).getUid() + "," + attendants.get(i).getFlag());
            }
            CallUtils.getInst().setAttendants(info.getFriend_id(), attendants);
        }
        // The call is marked as sending before it starts, on both the normal and the error-logged
        // path.
        CallUtils.getInst().setSending(true);
        // A fresh FriendInfo carries only the id, name and topic into the call start.
        FriendInfo finfo = new FriendInfo();
        try {
            finfo.setFriend_id(info.getFriend_id());
        } catch (Exception e) {   // catching generic Exception
            e.printStackTrace();
        }
        finfo.setUser_name(info.getUser_name());
        finfo.setTopic_tome(info.getTopic_tome());
        legacyStartCallWrapper(remoteView, finfo, true);
    }

    public void sendByeToService(FriendInfo info) {
        CallUtils.getInst().sendByeToService(info);
    }

    /**
     * Joins the server URIs, each followed by ';', inside brackets, so two servers give
     * "[u1;u2;]". On any exception it returns an empty string so that logging cannot fail.
     */
    private static String toprint(LinkedList<IceServer> list) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            for (IceServer server : list) {
                buffer.append(server.getUri() + ";");
            }
            buffer.append("]");
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends a video-control command to the peer addressed by topic through the host network
     * interface. Nothing local changes.
     */
    public void switchRemoteFrontBackCamera(String topic) {
        VideoCtrl videoCtrl = new VideoCtrl();
        videoCtrl.setNotify_type(2002);
        videoCtrl.setCmd(1);
        SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(topic, videoCtrl);
    }

    public void setCallTimeOutListener(CallUtils.CallTimeOutListener listener) {
        CallUtils.getInst().setCallTimeOutListener(listener);
    }

    /**
     * Holds the ICE server list for the pending outgoing call. callpeer and the ICE callbacks
     * write it, and pingHandler reads it.
     */
    private IceServerInfo info = null;
    /**
     * The peer that pingHandler will call once pinging finishes. It is set in callpeer.
     */
    private FriendInfo curFriendInfo = null;

    /**
     * Handles the response from the ICE server request sent in callpeer. It does nothing once the
     * session is hung up.
     */
    private WeakReferenceResultCallback.ProcessMessageCallback iceHandlerSuccessCallback = new WeakReferenceResultCallback.ProcessMessageCallback() {
        @Override
        public void run() {
            if (CallSessionManager.getInstance().isHungUp()) {
                return;
            }
            // An empty response is handed to the error callback, which falls back to the host
            // account's servers.
            if (data == null) {
                if (iceHandlerErrorCallback != null) {
                    iceHandlerErrorCallback.code = 1000;
                    iceHandlerErrorCallback.run();
                    return;
                }
            } else {
                // Rebuilds each server with the same URI but a Tea-encrypted username and
                // password. The result is serialized back into data and parsed again below.
                IceServerInfo iceServerInfo = JsonUtils.jsonToBean(data, IceServerInfo.class);
                LinkedList<IceServer> iceServers = iceServerInfo.getIceServers();
                LinkedList<IceServer> list = new LinkedList<IceServer>();
                for (IceServer server : iceServers) {
                    list.add(new IceServer(server.getUri(), Tea.encrypt(server.getUsername()), Tea.encrypt(server.password)));
                }
                iceServerInfo.setIceServers(list);
                // Without a response body only the error path runs and pings the host account's
                // ICE servers.
                data = JsonUtils.objectToJson(iceServerInfo);
            }
            info = JsonUtils.jsonToBean(data, IceServerInfo.class);
            // If parsing yields no object, the host account's servers are used instead. Both
            // branches end in a ping whose result reaches pingHandler.
            if (info == null) {
                info = new IceServerInfo();
                info.setIceServers(SdkInterfaceManager.getHostApplicationItf().get_me().getIceServers());
                PingUtil.ping(info.getIceServers(), pingHandler);
            } else {
                PingUtil.ping(info.getIceServers(), pingHandler);
            }
        }
    };
    /**
     * Used when the ICE request fails or its response is empty. It pings the host account's
     * servers so the call can still go ahead.
     */
    private WeakReferenceResultCallback.OnErrorCallback iceHandlerErrorCallback = new WeakReferenceResultCallback.OnErrorCallback() {
        @Override
        public void run() {
            info = new IceServerInfo();
            info.setIceServers(SdkInterfaceManager.getHostApplicationItf().get_me().getIceServers());
            PingUtil.ping(info.getIceServers(), pingHandler);
        }
    };
    private WeakReferenceResultCallback iceHandler = new WeakReferenceResultCallback(iceHandlerSuccessCallback, iceHandlerErrorCallback);
    /**
     * Runs on the main looper and continues the outgoing call once pinging is done. Messages with
     * any other 'what' are declined by returning false.
     */
    private Handler pingHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != PingUtil.pingId) {
                return false;
            }
            // When ping results exist, the server list is replaced with the sorted one from
            // PingUtil. Otherwise the unpinged list is used as it is.
            if (PingUtil.pingIceServer != null && !PingUtil.pingIceServer.isEmpty()) {
                info.setIceServers(PingUtil.sortPingIceServer());
                Logger.info("callin pingtime : " + PingUtil.pingIceServer);
                Logger.info("ice service:" + toprint(info.getIceServers()));
            }
            CallUtils.getInst().setIceServers(info.getIceServers());
            // Starts the call with the renderer and friend saved by the most recent callpeer.
            legacyStartCallWrapper(remoteRenderer, curFriendInfo, true);
            return false;
        }
    });
    private CallSessionManager callSession = CallSessionManager.getInstance();

    /**
     * Builds a FriendInfo from a topic string, whose second slash-separated segment is the friend
     * id. A parse failure is logged and the invite goes on without the id.
     */
    public void inviteCall(final String uid, final SurfaceViewRenderer remoteView) {
        Logger.info("inviteCall,"  + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        FriendInfo info = new FriendInfo();
        try {
            info.setFriend_id(Long.valueOf(uid.split("/")[1]));
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        info.setTopic_tome(uid);
        info.setUser_name("用户");
        callpeer(info, remoteView);
    }

    public void inviteCall(FriendInfo finfo, SurfaceViewRenderer remoteView) {
        Logger.info("inviteCall," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        callpeer(finfo, remoteView);
    }

    /**
     * Accepts an incoming call named by topic. The id is parsed as in inviteCall, and the call is
     * started as not sending out.
     */
    public void acceptCall(String uuid, SurfaceViewRenderer remoteView) {
        Logger.info("acceptCall," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        FriendInfo info = new FriendInfo();
        try {
            info.setFriend_id(Long.valueOf(uuid.split("/")[1]));
        } catch (Exception e) {   // catching generic Exception
            e.printStackTrace();
        }
        info.setTopic_tome(uuid);
        info.setUser_name("用户");
        acceptcall(info, remoteView);
    }

    public void acceptCall(FriendInfo info, SurfaceViewRenderer remoteView) {
        Logger.info("acceptCall," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        acceptcall(info, remoteView);
    }

    private void acceptcall(FriendInfo info, SurfaceViewRenderer remoteView) {
        legacyStartCallWrapper(remoteView, info, false);
    }

    /**
     * Hangs up one peer with reason code 8. If the topic has no numeric second segment, the
     * exception is caught before hangUp runs, so nothing is sent.
     */
    public void bye(String topic) {
        Logger.info("bye,"  + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        try {
            FriendInfo info = new FriendInfo();
            info.setTopic_tome(topic);
            info.setFriend_id(Long.valueOf(topic.split("/")[1]));
            CallUtils.getInst().hangUp(info, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing a null group id hands CallUtils.byeAll no group.
     */
    public void byeAll() {
        byeAll(null);
    }

    public void byeAll(String groupId) {
        Logger.info("byeAll:" + groupId + "," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        CallUtils.getInst().byeAll(4, groupId);
    }

    /**
     * Sends a hang-up to every non-null peer first and then ends all calls. Without that order the
     * peer list would be torn down before the hang-ups go out.
     */
    public void sendHangUp2All() {
        Logger.info("sendHangUp2All,"  + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        for (FriendInfo info : CallUtils.getInst().getPeer_info_list()) {
            if (info != null) {
                CallUtils.getInst().sendHangUpAll(info);
            }
        }
        byeAll();
    }

    public void sendBye(String topic) {
        CallUtils.getInst().sendBye(topic);
    }

    public void sendBye(FriendInfo info) {
        CallUtils.getInst().sendBye(info);
    }

    /**
     * Both report formats go to the same routine, which accepts only the newer RTCStatsReport.
     */
    @Override
    public void triggerCallStats(org.webrtc.RTCStatsReport reports, Object parameter) {
        commonTriggerCallStatsProcedure(reports, parameter);
    }

    @Override
    public void triggerCallStats(StatsReport[] reports, Object parameter) {
        commonTriggerCallStatsProcedure(reports, parameter);
    }

    /**
     * 只支持RTCStatsReport：解析统计信息，拼出显示文本后触发CALL_STATS_AVAILABLE事件。
     */
    public void commonTriggerCallStatsProcedure(Object reports, Object parameter) {
        if (!(reports instanceof RTCStatsReport)) {
            Logger.error("only support new stats object now");
            return;
        }
        //已挂断时直接返回。
        if (callSession.isHungUp()) {
            return;
        }
        // Logging runs in its own try block, so a printer failure cannot stop parsing. With event
        // logging enabled, the full report and each transceiver are logged at info level;
        // otherwise the report is logged at debug level only.
        try {
            boolean enableEventLog = new PeerConnectionParametersBeanBuilder().getEnableEventLog(peerConnectionParametersStorage);
            if (enableEventLog) {
                getLogger().info(new StatsReportPrinter().formatList((RTCStatsReport) reports));
                PeerConnection peerConnection = RTCConnection.getInstance().getPeerConnection();
                if (peerConnection != null) {
                    List<RtpTransceiver> transceivers = peerConnection.getTransceivers();
                    if (transceivers != null) {
                        for (RtpTransceiver transceiver : transceivers) {
                            getLogger().info(new MediaStreamTrackPrinter().formatTransceiverInfo(transceiver));
                        }
                    }
                }
            } else {
                getLogger().debug(new StatsReportPrinter().formatList((RTCStatsReport) reports));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Parsing also refreshes the network speed figure. A failure is logged, and the steps
            // below still read whatever parser StatsReportParseManager last kept.
            StatsReportParseManager.getInstance().parseStats((RTCStatsReport) reports, isVideoCallEnabled);
            QmCallNetworkSpeedManager.getInstance().updateNetSpeed();
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        StatsReportParser parser = StatsReportParseManager.getInstance().getLastBaseParser();
        if (parser == null) {
            return;
        }

        String activeConnectionCandidateType = parser.activeConnectionCandidateType;
        // Session values are updated only with non-empty results, so a report without them keeps
        // the last known value.
        if (!TextUtils.isEmpty(activeConnectionCandidateType)) {
            callSession.setLatestActiveConnectionCandidateType(activeConnectionCandidateType);
        }

        String videoCodecSend = parser.videoCodecSend;
        String videoCodecRecv = parser.videoCodecRecv;
        // Codecs are stored only when both directions are known, so the send and receive values
        // stay a matching pair.
        if (!TextUtils.isEmpty(videoCodecRecv) && !TextUtils.isEmpty(videoCodecSend)) {
            callSession.setLatestVideoCodecRecv(videoCodecRecv);
            callSession.setLatestVideoCodecSend(videoCodecSend);
        }

        ExtraStatsPrinter.getInstance().printExtra(parser);

        CallStatsBean callStatsBean = new CallStatsBean();
        callStatsBean.setWebrtcStats(reports);

        // Builds three lines: network speed, the monitor text, then rtt, candidate type, average
        // QP and codecs, then audio codecs and bitrates.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(QmCallNetworkSpeedManager.getInstance().getNetSpeedDisplayString());
        strBuffer.append("\n");
        strBuffer.append(StatsReportParseManager.getInstance().getMonitorStrBuffer());
        strBuffer.append("\n");
        strBuffer.append("rtt:").append(parser.remoteInboundVideoRtt);
        strBuffer.append(",rtt-s:").append(parser.activeConnectionRtt);
        strBuffer.append(";type:").append(activeConnectionCandidateType);
        strBuffer.append(";qp-tx:").append(StatsReportParseManager.getInstance().getAvgQpSend());
        strBuffer.append(",qp-rx:").append(StatsReportParseManager.getInstance().getAvgQpRecv());
        strBuffer.append(";").append(videoCodecSend).append("-").append(videoCodecRecv);
        strBuffer.append("\n");
        strBuffer.append(parser.audioCodecSend).append("/").append(parser.audioClockSend);
        strBuffer.append("-");
        strBuffer.append(parser.audioCodecRecv).append("/").append(parser.audioClockRecv);
        strBuffer.append(";bps:");
        // Bitrates are cast to int, which truncates, so 31999.7 prints as 31999. The format is
        // send-receive,retransmitted.
        strBuffer.append(String.format(Locale.getDefault(), "%d-%d,%d",
                (int) (StatsReportParseManager.getInstance().getAudioBpsSend()),
                (int) (StatsReportParseManager.getInstance().getAudioBpsRecv()),
                (int) (StatsReportParseManager.getInstance().getAudioBpsRetransSend())));
        strBuffer.append(";target:").append(parser.audioTargetBitrateSend);
        callStatsBean.setDisplayStatsText(strBuffer.toString());
        trigger(DefaultXjbCallEventType.CALL_STATS_AVAILABLE, callStatsBean);
    }

    public String getExtraStatsText() {
        return extraStatsText;
    }

    @Override
    public void setCallBack(VideoCallListener callBack) {
        this.legacyCallbackListener = callBack;
    }

    /**
     * Never returns null. When no listener is set, a new no-op listener is created on each call
     * and is not stored.
     */
    @Deprecated
    @Override
    public VideoCallListener getCallBack() {
        VideoCallListener videoCallListener = legacyCallbackListener;
        if (videoCallListener == null) {
            videoCallListener = new VideoCallListener() {
                @Override
                public void onBusy(String reason) {
                }

                @Override
                public void onBye(String topic) {
                }

                @Override
                public void onAccept(String topic) {
                }

                @Override
                public void onInvite(String topic, List<String> inviteFriends) {
                }

                @Override
                public void connected(String topic) {
                }
            };
        }
        return videoCallListener;
    }

    @Override
    public void setXJBCallBack(XJBVideoCallListener callBack) {
        this.legacyXjbCallbackListener = callBack;
    }

    /**
     * Like getCallBack, it returns an EmptyXJBVideoCallListener whenever none is set, without
     * storing it.
     */
    @Deprecated
    @Override
    public XJBVideoCallListener getXJBCallBack() {
        XJBVideoCallListener xjbVideoCallListener = legacyXjbCallbackListener;
        if (xjbVideoCallListener == null) {
            xjbVideoCallListener = new EmptyXJBVideoCallListener();
        }
        return xjbVideoCallListener;
    }

    /**
     * Goes to the same CallUtils setter as setCallTimeOutListener.
     */
    public void addCallConnectListener(CallUtils.CallTimeOutListener listener) {
        CallUtils.getInst().setCallTimeOutListener(listener);
    }

    public void addAgencyCallListener(CallUtils.AgencyCallListener listener) {
        CallUtils.getInst().setAgencyCallListener(listener);
    }

    public void addeEmergentCallListener(CallUtils.EmergentCallListener listener) {
        CallUtils.getInst().setEmergentCallListener(listener);
    }

    private Map<String, Object> getGlobalMap() {
        return App.getInst().getGlobalMap();
    }

    /**
     * Starts an outgoing call to a single peer. It first stores the peer and then gets ICE
     * servers, either from local configuration or from the server. The call itself is started
     * later by pingHandler.
     */
    private void callpeer(FriendInfo override_info, SurfaceViewRenderer remoteRender) {
        Logger.info("callpeer");
        // Only the first peer, added while the list is empty, marks the session as an outgoing
        // call. Later invites into the same call leave that flag alone.
        if (CallUtils.getInst().getPeer_info_list().size() <= 0) {
            CallSessionManager.getInstance().setCallOut(true);
        }
        // Saved for pingHandler, which starts the call after the ping completes.
        curFriendInfo = override_info;
        CallUtils.getInst().addPeerInfo(override_info);

        iceHandler.setIsFaultTolerant(true);
        //使用app端本地配置的ice server
        IceServer localConfigIceServer = LocalIceServerStorage.getLocalConfigIceServer();
        CallSessionManager.getInstance().createGroupIdIfNotExist(override_info.getFriend_id());
        // A locally configured server replaces the server request entirely and is pinged on its
        // own.
        if (localConfigIceServer != null) {
            info = new IceServerInfo();
            LinkedList<IceServer> iceServerList = new LinkedList<IceServer>();
            iceServerList.add(localConfigIceServer);
            info.setIceServers(iceServerList);
            PingUtil.ping(info.getIceServers(), pingHandler);
        } else {
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/retrieveiceserver", null, null, iceHandler);
        }

        // pingHandler reads this field when the ping result arrives on the main looper.
        this.remoteRenderer = remoteRender;
    }

    private SurfaceViewRenderer remoteRenderer;
}
