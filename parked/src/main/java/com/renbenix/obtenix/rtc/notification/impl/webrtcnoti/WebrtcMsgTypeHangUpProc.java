/*
 * Ends the whole current call with code 5 when a participant sends a hang-up. The sender is
 * resolved the same way as in the other handlers, and an unresolved sender returns false. The
 * group check matches the answer handler: the hang-up is refused only while a call is active, both
 * group ids are non-empty, and they differ.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import android.text.TextUtils;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

public class WebrtcMsgTypeHangUpProc extends WebrtcMsgTypeCommonBaseProc implements IWebrtcSubMsgTypeProc {

    @Override
    public boolean process(WebrtcIISubMsgBase webrtcIISubMsgBase, WebRtcIIExpNotification webRtcIIExpNotification) {

        try {
            Logger.info("hangup process");

            webrtcIISubMsgBase.getType();
            String groupId = webrtcIISubMsgBase.getGroupId();
            FriendInfo f = ContactListManager.getInstance().getFriendById(
                    webRtcIIExpNotification.getSenderUid());
            setAttentendantsIfExist(webRtcIIExpNotification);
            f = getSenderFriendInfoFromAttendantsIfNeeded(f, webRtcIIExpNotification);
            if (f == null) {
                Logger.info("not friend for hangup:" + webRtcIIExpNotification.getSenderUid());
                return false;
            }
            // For example, with current group g1, a message for g2 during a call is refused. A
            // message with no group id goes through, and so does any hang-up that arrives after
            // the call is already hung up.
            if ((!CallSessionManager.getInstance().isHungUp())
                    && !CallUtils
                    .getInst().getGroupId()
                    .equals("")
                    && !TextUtils.isEmpty(groupId)
                    && !CallUtils.getInst()
                    .getGroupId()
                    .equals(groupId)) {
                Logger.error("error: callfrag==null6!");
                return false;
            }

            // Ends the whole call rather than just the sender's channel, unlike bye.
            CallUtils.getInst().hangUp(5);
        } catch (Exception e) {
            Logger.error("hangup parsing error: " + e.getMessage());
            return false;
        }
        return true;
    }

}
