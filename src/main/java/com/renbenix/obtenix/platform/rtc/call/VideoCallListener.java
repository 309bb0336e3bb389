package com.renbenix.obtenix.platform.rtc.call;

import java.util.List;

/**
 * Callbacks carry bare ids and topic strings; XJBVideoCallListener is the counterpart that passes
 * FriendInfo objects instead.
 */
@Deprecated
public interface VideoCallListener {
    /**
     * 收到视频邀请，通知邀请者（包括发起者），被邀请者。
     *
     * @param inviter   邀请者，one2one情况通常是邀请者信息
     * @param memberIds 参与者，包括了邀请者
     */
    void onInvite(String inviter, List<String> memberIds);

    /**
     * 对方接听回调
     */
    void onAccept(String topicId);

    /**
     * 视频通信连接回调
     */
    void connected(String topicId);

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
