/*
 * Handles a WebRTC answer signal. It resolves the sender through contacts or, failing that,
 * through the call's attendants and peers, and reports the signal. It drops answers for another
 * group while a call is active and records the answer in the sender's peer context. It applies the
 * answer as the remote description when the peer layout and call direction allow, and returns
 * false on rejection or on any exception.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import android.text.TextUtils;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.CallPeerContextInfo;
import com.renbenix.obtenix.rtc.call.CallPeerContextInfoManager;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.common.UploadComonMethod;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

import org.webrtc.SessionDescription;

public class WebrtcMsgTypeAnswerProc extends WebrtcMsgTypeCommonBaseProc implements IWebrtcSubMsgTypeProc {

    ICallSessionManager callSessionManager = CallSessionManager.getInstance();

    @Override
    public boolean process(WebrtcIISubMsgBase webrtcIISubMsgBase, WebRtcIIExpNotification webRtcIIExpNotification) {
        try {
            Logger.info("answer process");

            String type = webrtcIISubMsgBase.getType();
            String orientation = webrtcIISubMsgBase.getOrientation();
            String groupId = webrtcIISubMsgBase.getGroupId();
            String sdp = webrtcIISubMsgBase.getSdp();
            FriendInfo f = ContactListManager.getInstance().getFriendById(
                    webRtcIIExpNotification.getSenderUid());
            // Must run before the next line: it rebuilds flist from the notification's attendants,
            // and the fallback lookup reads that list.
            setAttentendantsIfExist(webRtcIIExpNotification);
            f = getSenderFriendInfoFromAttendantsIfNeeded(f, webRtcIIExpNotification);
            if (f == null) {
                Logger.info("not friend for answer:" + webRtcIIExpNotification.getSenderUid());
                return false;
            }

            // Reporting failures are caught here, so they never stop the answer from being
            // handled.
            try {
                UploadComonMethod.reportSignalling(CallUtils.getInst().getGroupId(),
                        SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "",
                        webRtcIIExpNotification.getSenderUid() + "", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rejects the answer only when all four conditions hold: the call is not hung up, the
            // current group id is non-empty, the message has a group id, and the two differ. For
            // example, current group "A" and message group "B" during a call return false, while
            // an empty message group id always passes this check.
            if ((!callSessionManager.isHungUp()
                    && !CallUtils.getInst().getGroupId()
                    .equals("")
                    && !TextUtils.isEmpty(groupId)
                    && !CallUtils.getInst()
                    .getGroupId().equals(groupId))) {
                Logger.error("error: callfrag==null2!");
                return false;
            }
            // Only "landscape" is pushed to CallUtils, and other values leave its earlier setting
            // unchanged. The raw value, null included, is still stored on the session manager.
            if (orientation != null && orientation.equals("landscape")) {
                CallUtils.getInst().setLanOrport("landscape");
            }
            CallSessionManager.getInstance().setLatestRemoteVideoOrientation(orientation);

            {
                // The answer is saved in the sender's peer context, which is created if missing,
                // so it is kept even when the branch below does not apply it.
                CallPeerContextInfo peerContextInfo = CallPeerContextInfoManager.getInstance().getPeerContext(f.getPeerId());
                if (peerContextInfo == null) {
                    peerContextInfo = new CallPeerContextInfo();
                    peerContextInfo.setPeerInfo(f);
                }
                peerContextInfo.setAnswer(webrtcIISubMsgBase);
                CallPeerContextInfoManager.getInstance().addPeerContext(peerContextInfo);
            }

            // Applied at once if the sender is absent from the peer list or there are several
            // peers. With one peer that is the sender, it is applied only for an outgoing call,
            // after audio setup and followed by foregrounding the app. Otherwise it is only
            // stored.
            if (CallUtils.getInst().getPeerInfoById(webRtcIIExpNotification.getSenderUid()) == null
                    || CallUtils.getInst().getPeer_info_list().size() > 1) {
                SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
                CallUtils.getInst().onRemoteDescription(f.getFriend_id(),
                        answer);
            } else {
                if (CallSessionManager.getInstance().isCallOut()) {
                    CallUtils.getInst().initAudio();
                    SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
                    CallUtils.getInst().onRemoteDescription(f.getFriend_id(),
                            answer);
                    Logger.info("call toForeground");
                    BackForeGroundManager
                            .toForeground();
                }
            }
        } catch (Exception e) {
            // Any exception, including one from building the session description out of the type
            // string, ends here with false.
            Logger.error("answer parsing error: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
