/*
 * Handles a bye from one call participant by closing only that sender's channel, after a chain of
 * filters. The sender is looked up in contacts and then through the attendant fallback from the
 * base class, so setAttentendantsIfExist runs before that lookup. The bye is dropped when its
 * group id conflicts with an active call or the sender is not a current peer, and either listener
 * may consume it. Every path returns true, ignored ones included; only an exception reaching the
 * outer catch returns false.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.ui.toast.ApplicationToastManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

public class WebrtcMsgTypeByeProc extends WebrtcMsgTypeCommonBaseProc implements IWebrtcSubMsgTypeProc {

    ICallSessionManager callSessionManager = CallSessionManager.getInstance();

    @Override
    public boolean process(WebrtcIISubMsgBase webrtcIISubMsgBase, WebRtcIIExpNotification webRtcIIExpNotification) {

        try {
            Logger.info("bye process");

            webrtcIISubMsgBase.getType();
            String groupId = webrtcIISubMsgBase.getGroupId();
            FriendInfo f = ContactListManager.getInstance().getFriendById(
                    webRtcIIExpNotification.getSenderUid());
            // Runs before any filter, so the attendant list is replaced and, when attendants are
            // present, handed to CallUtils even for a bye that is later ignored.
            setAttentendantsIfExist(webRtcIIExpNotification);
            f = getSenderFriendInfoFromAttendantsIfNeeded(f, webRtcIIExpNotification);
            // An unresolved sender counts as handled here and returns true, whereas the answer,
            // candidate and hang-up handlers return false in this case.
            if (f == null) {
                Logger.info("not friend for bye:" + webRtcIIExpNotification.getSenderUid());
                return true;
            }
            // Ignored only while a call is active and the group id conflicts with the current one.
            if ((!callSessionManager.isHungUp()
                    && callSessionManager
                    .isGroupIdConflictWithExistGroupId(groupId))) {
                Logger.error("error: callfrag==null5!");
                return true;
            }
            // Membership is checked against CallPeerListManager, so a bye from someone who is not
            // a current peer never reaches the listeners or closes a channel.
            if (CallPeerListManager.getInstance().getPeerInfoById(
                    webRtcIIExpNotification.getSenderUid()) == null) {
                Logger.info("not in peerinfoList");
                return true;
            }
            // A listener returning true consumes the bye. The agency listener is asked first, then
            // the emergent one. A listener that throws counts as not consuming it.
            boolean perBye = false;
            try {
                if (CallUtils.getInst().getAgencyCallListener() != null) {
                    perBye = CallUtils.getInst().getAgencyCallListener()
                            .perBye("" + webRtcIIExpNotification.getSenderUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (perBye)
                return true;
            try {
                perBye = false;
                if (CallUtils.getInst().getEmergentCallListener() != null) {
                    perBye = CallUtils.getInst().getEmergentCallListener()
                            .perBye("" + webRtcIIExpNotification.getSenderUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (perBye)
                return true;

            // If the call is already hung up, the only action is to clear a non-empty group id.
            if (callSessionManager.isHungUp()) {
                // The null check comes first so that equals is never called on a null group id;
                // once the call is hung up, a null or empty id leaves nothing to clear.
                if (CallUtils.getInst().getGroupId() != null
                        && !CallUtils.getInst().getGroupId()
                        .equals("")) {
                    callSessionManager.clearGroupId();
                }
                return true;
            }
            // The sender's channel is closed before either tip is shown. The two reason checks are
            // independent.
            CallUtils.getInst().onChannelClose(
                    webRtcIIExpNotification.getSenderUid(), 4);
            // The channel is closed with code 4, while the hang-up handler ends the whole call
            // with code 5. Each reason is matched exactly and case-sensitively, so any other
            // reason, or none, shows no tip.
            if ("autoAnswerDisabled".equals(webrtcIISubMsgBase.getReason())) {
                String tip_info = StringsValue.getStringByID(R.string.silent_call_disabled_tip);
                ApplicationToastManager.ToastInfo toastInfo = new ApplicationToastManager.ToastInfo(
                        tip_info, 5000);
                ToastManager.showApplicationToast(toastInfo);
            }

            // Both tips use the same ToastInfo display value of 5000.
            if ("vipExpired".equals(webrtcIISubMsgBase.getReason())) {
                String tip_info = StringsValue.getStringByID(R.string.subscription_expired_time_out_tip);
                ApplicationToastManager.ToastInfo toastInfo = new ApplicationToastManager.ToastInfo(
                        tip_info, 5000);
                ToastManager.showApplicationToast(toastInfo);
            }

            return true;
        } catch (Exception e) {
            Logger.error("bye parsing error: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

}
