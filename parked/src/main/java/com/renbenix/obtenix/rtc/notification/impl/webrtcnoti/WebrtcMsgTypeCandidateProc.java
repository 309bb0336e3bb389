/*
 * Applies a remote ICE candidate to the resolved sender's connection. The message's id, label and
 * candidate become the IceCandidate's sdpMid, sdpMLineIndex and sdp, and the candidate goes to
 * CallUtils under the sender's friend id. It returns false for an unresolved sender, for a group
 * id conflict during an active call, or for any exception.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

import org.webrtc.IceCandidate;

public class WebrtcMsgTypeCandidateProc extends WebrtcMsgTypeCommonBaseProc implements IWebrtcSubMsgTypeProc {


    @Override
    public boolean process(WebrtcIISubMsgBase webrtcIISubMsgBase, WebRtcIIExpNotification webRtcIIExpNotification) {

        try {
            Logger.info("candidate process");

            webrtcIISubMsgBase.getType();
            String groupId = webrtcIISubMsgBase.getGroupId();
            String sdpMid = webrtcIISubMsgBase.getId();
            int sdpMLineIndex = webrtcIISubMsgBase.getLabel();
            String sdp = webrtcIISubMsgBase.getCandidate();
            FriendInfo f = ContactListManager.getInstance().getFriendById(
                    webRtcIIExpNotification.getSenderUid());
            setAttentendantsIfExist(webRtcIIExpNotification);
            f = getSenderFriendInfoFromAttendantsIfNeeded(f, webRtcIIExpNotification);
            if (f == null) {
                Logger.info("not friend for candidate:" + webRtcIIExpNotification.getSenderUid());
                return false;
            }

            IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
            // This equals: the call is not hung up and the group id conflicts. Either a hung-up
            // session or a matching group lets the candidate through.
            if (!(CallSessionManager.getInstance()
                    .isHungUp() || !CallSessionManager.getInstance()
                    .isGroupIdConflictWithExistGroupId(groupId))) {
                Logger.error("error: callfrag==null1!");
                return false;
            }
            // When the sender came from the attendant fallback, f is the call's own peer entry, so
            // this friend id matches the one CallUtils already holds.
            CallUtils.getInst().onRemoteIceCandidate(f.getFriend_id(),
                    candidate);

        } catch (Exception e) {
            // Only the message is logged; unlike the answer and bye handlers, no stack trace is
            // printed.
            Logger.error("candidate parsing error: " + e.getMessage());
            return false;
        }
        return true;
    }

}
