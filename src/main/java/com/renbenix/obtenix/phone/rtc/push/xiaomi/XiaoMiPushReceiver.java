/*
 * Handles Xiaomi MiPush broadcasts. Pass-through payloads go to QmPushManager.responseSender, and
 * their notification is cleared. Clicked notifications are resolved by QmPushManager to a
 * message-info string and dispatched to it. A successful register command saves the registration
 * id as the push token. Other callbacks copy topic, alias, user account, reg id or accept-time
 * window into instance fields. Command callbacks treat result code 0 as success and skip the
 * update for any other code.
 */
package com.renbenix.obtenix.phone.rtc.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Per-instance copies of the last values seen. Apart from mRegId and mMessage being passed to
     * QmPushManager, these fields feed only the log lines here.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    private static final String TAG = "XiaoMiPushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The message is dereferenced without a null check, and its raw content is forwarded
        // unchanged.
        mMessage = message.getContent();
        Logger.info("push pass:" + mMessage);
        QmPushManager.getInstance().responseSender(mMessage);
        //透传，客户端清除通知栏
        XiaoMiPushManager.getInstance().clearNotification(message.getNotifyId());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        String topic = message.getTopic();
        String alias = message.getAlias();
        String userAccount = message.getUserAccount();
        Map<String, String> extra = message.getExtra();

        // Only the first non-empty value among topic, alias and user account is stored, in that
        // order. For example, a message with both a topic and an alias updates only mTopic.
        if (!TextUtils.isEmpty(topic)) {
            mTopic = topic;
        } else if (!TextUtils.isEmpty(alias)) {
            mAlias = alias;
        } else if (!TextUtils.isEmpty(userAccount)) {
            mUserAccount = userAccount;
        }

        // Logs presence flags, sizes and ids, never the content or extra values themselves.
        Logger.info("xiaomi push click diagnostics"
                + ", hasMsgInfo=" + (extra != null && !TextUtils.isEmpty(extra.get("msgInfo")))
                + ", extraSize=" + (extra == null ? 0 : extra.size())
                + ", notifyId=" + message.getNotifyId()
                + ", messageId=" + message.getMessageId()
                + ", passThrough=" + message.getPassThrough()
                + ", isNotified=" + message.isNotified()
                + ", contentLength=" + (mMessage == null ? 0 : mMessage.length())
                + ", hasTopic=" + !TextUtils.isEmpty(topic)
                + ", hasAlias=" + !TextUtils.isEmpty(alias)
                + ", hasUserAccount=" + !TextUtils.isEmpty(userAccount));

        // Read separately only to label the payload source in the log below; the actual choice is
        // made by the resolver.
        String extraMsgInfo = extra == null ? null : extra.get("msgInfo");
        // The resolver receives both the extra map and the raw content, and QmPushManager decides
        // which one becomes the message info.
        String resolvedMsgInfo = QmPushManager.getInstance().resolveXiaoMiNotificationClickMsgInfo(
                extra, mMessage);
        // The consumed flag is only logged; the receiver takes no other action on it.
        boolean consumed = QmPushManager.getInstance()
                .responseXiaoMiClickMessage(resolvedMsgInfo);
        // The label is "extra" when msgInfo is non-empty, else "content" when the content is
        // non-empty, else "empty". For example, missing extras with non-empty content give
        // "content".
        Logger.info("xiaomi push click response consumed=" + consumed
                + ", payloadSource=" + (!TextUtils.isEmpty(extraMsgInfo)
                ? "extra" : (!TextUtils.isEmpty(mMessage) ? "content" : "empty")));
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // An arrival is recorded and logged by content length only. Unlike a click, it is not
        // dispatched to QmPushManager.
        mMessage = message.getContent();
        Logger.info("push recv dataLength:" + (mMessage == null ? 0 : mMessage.length()));

        // Uses the same first-non-empty order of topic, alias, then user account as the click
        // handler.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Arguments are positional: the first is the reg id, alias, topic or start time; the
        // second is used only as the accept-time end.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks yield null when the list is null or too short, so a register success
        // with no arguments saves a null id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // A successful register is the only command here that passes the id on to saveToken.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                //保存
                QmPushManager.getInstance().saveToken(mRegId);
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }

        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }

        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // Accept-time is the only command that reads two arguments, storing its start and end
            // values.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        // Logs only whether each value is present, never the values themselves.
        Logger.debug("xiaomi push command result"
                + ", hasRegId=" + !TextUtils.isEmpty(mRegId)
                + ", hasTopic=" + !TextUtils.isEmpty(mTopic)
                + ", hasAlias=" + !TextUtils.isEmpty(mAlias)
                + ", hasUserAccount=" + !TextUtils.isEmpty(mUserAccount));
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Stores the registration id and logs its presence. Unlike the register branch of
        // onCommandResult, it does not call saveToken.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger.debug("xiaomi push register result, hasRegId=" + !TextUtils.isEmpty(mRegId));
            }
        }
    }
}
