package com.renbenix.obtenix.platform.rtc.call;

import com.renbenix.common.bean.FriendInfo;

import java.util.List;

/**
 * 给外部使用的VideoCallListener
 */
@Deprecated
public interface XJBVideoCallListener {
    /**
     * 收到视频邀请，通知邀请者（包括发起者），被邀请者。
     *
     * @param inviter   邀请者，one2one情况通常是邀请者信息
     * @param memberList 参与者，包括了邀请者
     */
    void onInvite(FriendInfo inviter, List<FriendInfo> memberList);

    /**
     * 对方接听回调
     */
    void onAccept(FriendInfo peerInfo);

    /**
     * 视频通信连接回调
     */
    void connected(FriendInfo peerInfo);

    /**
     * 对方占线
     */
    void onBusy(String topicId);

    /**
     * 收到bye通知
     *
     * @param topicId        topic ID
     */
    void onBye(String topicId);
}
