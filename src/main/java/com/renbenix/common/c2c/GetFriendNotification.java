package com.renbenix.common.c2c;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

import java.util.List;

/**
 * 好友列表通知：带上好友列表（如获取圈友信息的应答 1031、删除后的好友列表 1028）；ftFlag 为功能标记（如 "mgmtsplit"）
 */
public class GetFriendNotification extends Notification {
    List<FriendInfo> friendInfoList;
    String ftFlag;

    public List<FriendInfo> getFriendInfoList() {
        return friendInfoList;
    }

    public void setFriendInfoList(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
    }

    public String getFtFlag() {
        return ftFlag;
    }

    public void setFtFlag(String ftFlag) {
        this.ftFlag = ftFlag;
    }
}
