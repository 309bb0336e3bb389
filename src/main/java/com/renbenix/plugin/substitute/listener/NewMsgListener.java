package com.renbenix.plugin.substitute.listener;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.newmsgnoti.NewMsgTypeUserInfoUpdateProc;
import com.renbenix.obtenix.entity.UnReadMsgBean;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.obtenix.kmp.common.api.constdef.EnumDefine;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.notify.NotificationHelper;
import com.renbenix.obtenix.qmsdk.listener.Conversation;
import com.renbenix.obtenix.rtc.history.NewMessageListStorage;
import com.renbenix.obtenix.ui.contact.UnreadMsgManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新消息回调：收到从服务器拉取的离线消息（/app/user/pullmsg，MsgInfo 的 json 列表）。
 * A user-info update refreshes the user; every other message joins the stored new-message list,
 * a text, voice, photo or video also the sender's history as received and the sender's unread
 * count (saved, UNREAD_MSG_UPDATE; History refreshes on NEW_MESSAGE_UI_REFRESH and clears the count),
 * and the message notification tells of it (only while the app is in the background).
 */
public class NewMsgListener implements Conversation.getMsgListener {

    @Override
    public void getMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<MsgInfo> msgList;
        try {
            Type type = new TypeToken<List<MsgInfo>>() {}.getType();
            msgList = new Gson().fromJson(content, type);
        } catch (Exception e) {
            Logger.error("new msg parse ex:" + e.getMessage());
            return;
        }
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        Logger.info("new msg count:" + msgList.size());
        List<MsgInfo> newMsgList = new ArrayList<>(NewMessageListStorage.getInstance().getNewMsgList());
        UnreadMsgManager.getInstance().reloadUserUnReadMsgObject();
        boolean hasNewMsg = false;
        for (MsgInfo msg : msgList) {
            if (msg == null) {
                continue;
            }
            if (msg.getMsg_type() == EnumDefine.MSG_TYPE_USER_INFO_UPDATE) {
                new NewMsgTypeUserInfoUpdateProc().process(msg);
                continue;
            }
            newMsgList.add(msg);
            addReceivedHistory(msg);
            hasNewMsg = true;
        }
        if (hasNewMsg) {
            NewMessageListStorage.getInstance().setNewMsgList(newMsgList);
            UnreadMsgManager.getInstance().saveUnreadMsgObject();
            VideoCallHistoryRecordManager.notifyHomePendingReminderChanged();
            AppCommonEventObserver.INSTANCE.trigger(AppCommonEventType.NEW_MESSAGE_UI_REFRESH);
            NotificationHelper.showMessageNotification(ApplicationContext.getContext());
        }
    }

    /** Kept as the send screens keep theirs, under the received type (the sent type + 1), and counted unread. */
    private static void addReceivedHistory(MsgInfo msg) {
        int type;
        switch (msg.getMsg_type()) {
            case EnumDefine.MSG_TYPE_TEXT: type = LocalChatHistory.MSG_TEXT_IN; break;
            case EnumDefine.MSG_TYPE_VOICE: type = LocalChatHistory.MSG_VOICE_IN; break;
            case EnumDefine.MSG_TYPE_PIC: type = LocalChatHistory.MSG_PIC_IN; break;
            case EnumDefine.MSG_TYPE_VIDEO: type = LocalChatHistory.MSG_VIDEO_IN; break;
            default: return;
        }
        LocalChatHistory history = new LocalChatHistory();
        history.setContactid("" + msg.getSender_uid());
        history.setTime(msg.getTime());
        history.setMsg_type(type);
        history.setMsg_content(msg.getMsg_content());
        String userHistoryFileName = UserLegacyIdentityHelper.INSTANCE.getUserLegacyIdentity() + ".db";
        ChatHistoryManager.getInstance().addHistory(ApplicationContext.getContext(), userHistoryFileName, history);
        UnReadMsgBean unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(msg.getSender_uid());
        if (unReadMsgBean == null) {
            unReadMsgBean = new UnReadMsgBean();
            unReadMsgBean.setFriendId(msg.getSender_uid());
        }
        unReadMsgBean.setNum(unReadMsgBean.getNum() + 1);
        UnreadMsgManager.getInstance().putUnReadMsgBean(msg.getSender_uid(), unReadMsgBean);
    }
}
