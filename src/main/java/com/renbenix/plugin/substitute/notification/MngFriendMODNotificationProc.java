/*
 * Handles a request from another user to change one of this account's friends. The JSON is parsed,
 * and a request from anyone who is not a cached agency service friend is refused with a type 1029
 * reply. Otherwise the server is asked to update the target friend's alias and flag. When the
 * server succeeds, the callback copies the new alias and flag onto the cached friend, if there is
 * one, and sends the sender a type 1028 reply with the friend list without organisation entries. A
 * server error or an empty alias also sends type 1029.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.userrelation.RelationUpdateRequestHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

/**
 * Applies an agency service friend's request to change a friend's alias and flag, then replies to
 * the sender with either the updated friend list or a failure notice.
 */
public class MngFriendMODNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        final MngFriendNotification notification = JsonUtils.jsonToBean(ntf, MngFriendNotification.class);
        FriendInfo friendInfo = notification.getFriendInfo();
        // A request with no friend info is dropped without any reply to the sender.
        if (friendInfo == null) {
            return;
        }
        // As with add and delete, only an agency service friend may change this account's friends.
        if (!CommonUtils.isAgencyService(ContactListManager.getInstance().getFriendById(notification.getSenderUid()))) {
            // The refusal is shown here as a toast and is also sent to the sender, so the sender
            // gets an answer even though nothing changes.
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.not_master_send));
            Notification refusal = new Notification();
            refusal.setNotify_type(1029);
            C2CMethod.send(notification.getSenderUid(), refusal);
            return;
        }
        // The lookup runs before the server call. If the friend is not in the local list, this is
        // null, and on success only the reply is sent, with no local change.
        final FriendInfo curfriendinfo = ContactListManager.getInstance().getFriendById(friendInfo.getFriend_id());
        final FriendInfo GetFriendInfoNotifyfriendInfo = friendInfo;
        ResultCallback result = new ResultCallback() {
            @Override
            public void processMessage(String jsonStringBody) {
                if (GetFriendInfoNotifyfriendInfo != null) {
                    if (curfriendinfo != null) {
                        // The values come from the parsed request, so the cached friend gets
                        // exactly the alias and flag that were sent to the server; the response
                        // body is not read.
                        curfriendinfo.setFriend_alias_name(friendInfo.getFriend_alias_name());
                        curfriendinfo.setFriend_flag(friendInfo.getFriend_flag());
                        ContactListManager.getInstance().modifyFriendInfoByid(curfriendinfo);
                    }
                    GetFriendNotification getFriendNotification = new GetFriendNotification();
                    // The reply carries the whole filtered friend list, not only the changed
                    // friend.
                    getFriendNotification.setFriendInfoList(CommonUtils.getFriendWithOutOrg());
                    getFriendNotification.setNotify_type(1028);
                    C2CMethod.send(notification.getSenderUid(), getFriendNotification);
                }
            }

            @Override
            public void onError(int code) {
                Notification message = new Notification();
                message.setNotify_type(1029);
                C2CMethod.send(notification.getSenderUid(), message);
            }
        };
        // A null alias passes this check and goes to the server; only an empty string is refused
        // with type 1029.
        if (friendInfo.getFriend_alias_name() != null && friendInfo.getFriend_alias_name().isEmpty()) {
            Notification event = new Notification();
            event.setNotify_type(1029);
            C2CMethod.send(notification.getSenderUid(), event);
            return;
        }
        RelationUpdateRequestHelper helper = new RelationUpdateRequestHelper();
        // The callback above runs when the server answers, so the local update and the reply to
        // the sender happen only after this request completes.
        helper.updateRelationInfo(
                friendInfo.getFriend_id(),  // friendId
                friendInfo.getFriend_alias_name(),  // aliasName
                friendInfo.getFriend_flag(),  // starMark
                result); // resultCallback
    }
}
