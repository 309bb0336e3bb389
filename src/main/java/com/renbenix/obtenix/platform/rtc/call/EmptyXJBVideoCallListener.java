/*
 * Implements XJBVideoCallListener with every callback left empty, so it can be installed wherever
 * a listener is required but no call events need handling.
 */
package com.renbenix.obtenix.platform.rtc.call;

import com.renbenix.common.bean.FriendInfo;

import java.util.List;

public class EmptyXJBVideoCallListener implements XJBVideoCallListener {
    public EmptyXJBVideoCallListener() {
    }

    @Override
    public void onInvite(FriendInfo inviter, List<FriendInfo> memberList) {
    }

    @Override
    public void onAccept(FriendInfo peerInfo) {
    }

    @Override
    public void connected(FriendInfo peerInfo) {
    }

    @Override
    public void onBusy(String topicId) {
    }

    @Override
    public void onBye(String topicId) {
    }
}
