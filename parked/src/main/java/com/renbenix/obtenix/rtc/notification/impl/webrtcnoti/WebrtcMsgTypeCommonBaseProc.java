/*
 * Shared base for WebRTC sub-message handlers that resolves who sent a notification.
 * setAttentendantsIfExist first rebuilds flist from the notification's attendants and passes those
 * attendants to CallUtils. getSenderFriendInfoFromAttendantsIfNeeded then uses flist, or
 * CallUtils' peer list when flist is empty, to find a sender that contacts lacked. The second
 * method reads the state the first leaves, so it must be called after it.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

import java.util.ArrayList;
import java.util.List;

public abstract class WebrtcMsgTypeCommonBaseProc implements IWebrtcSubMsgTypeProc {

    /**
     * Null until setAttentendantsIfExist runs, then replaced on every call with one entry per
     * attendant, in order.
     */
    protected List<FriendInfo> flist;

    protected void setAttentendantsIfExist(WebRtcIIExpNotification webRtcIIExpNotification) {

        flist = new ArrayList<FriendInfo>();
        if (webRtcIIExpNotification.getAttendants() != null && webRtcIIExpNotification.getAttendants().size() > 0) {
            flist.clear();
            for (int i = 0; i < webRtcIIExpNotification.getAttendants().size(); i++) {
                Logger.info("rev attendant:" + webRtcIIExpNotification.getAttendants().get(i).getUid());

                FriendInfo f = ContactListManager.getInstance()
                        .getFriendById(webRtcIIExpNotification.getAttendants().get(i).getUid());
                // An attendant not in contacts gets a placeholder built from the notification's
                // id, topic and name, so no attendant is skipped.
                if (f == null) {
                    Logger.info("rev attendant not found");
                    f = new FriendInfo();
                    f.setFriend_id(webRtcIIExpNotification.getAttendants().get(i).getUid());
                    f.setTopic_tome(webRtcIIExpNotification.getAttendants().get(i).getTopic());
                    f.setUser_name(webRtcIIExpNotification.getAttendants().get(i).getName());
                }
                flist.add(f);
            }

            Logger.info("setRev_attendants");
            // Runs only for a non-empty attendants list, so a null or empty list leaves CallUtils'
            // earlier attendants in place.
            CallUtils.getInst().setRev_attent(webRtcIIExpNotification.getAttendants());
        }
    }

    public FriendInfo getSenderFriendInfoFromAttendantsIfNeeded(FriendInfo f, WebRtcIIExpNotification webRtcIIExpNotification) {

        // A sender already found in contacts is returned unchanged.
        if (f != null) {
            return f;
        }

        boolean isHungUp = (CallSessionManager.getInstance()
                .isHungUp());
        // While hung up, no fallback lookup is tried.
        if (isHungUp) {
            Logger.error("error: callfrag==null6!:" + isHungUp);
            return null;
        }
        if (flist.size() > 0) {
            Logger.info("attendants:" + flist.size());
            for (int i = 0; i < flist.size(); i++) {
                // Only an entry whose id matches the sender is resolved. The info returned comes
                // from CallUtils' peer list, not the placeholder in flist, and a match absent
                // there lets the scan go on.
                if (flist.get(i).getFriend_id() == webRtcIIExpNotification.getSenderUid()) {
                    FriendInfo friendInfo = CallUtils.getInst().getPeerInfoById(flist.get(i).getFriend_id());
                    if (null != friendInfo) {
                        return friendInfo;
                    }
                }
            }
        } else if (CallUtils.getInst().getPeer_info_list() != null && CallUtils.getInst().getPeer_info_list().size() > 0) {
            Logger.info("attendants:" + CallUtils.getInst().getPeer_info_list().size());
            FriendInfo friendInfo = CallUtils.getInst().getPeerInfoById(webRtcIIExpNotification.getSenderUid());
            if (null != friendInfo) {
                return friendInfo;
            }
        }

        Logger.info("not friend for answer:" + webRtcIIExpNotification.getSenderUid());
        return null;
    }

}
