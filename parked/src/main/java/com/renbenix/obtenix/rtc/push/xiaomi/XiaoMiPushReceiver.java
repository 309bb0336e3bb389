/*
 * Handles MiPush broadcasts for this app. Pass-through messages go as raw content to
 * QmPushManager.responseSender, and their notification id is then cleared. A successful "register"
 * command result saves the registration id as the push token. Other callbacks only copy topic,
 * alias, account or the accept-time window into fields, which this class reads only for debug
 * logging, so they hold just the last values this instance saw.
 */
package com.renbenix.obtenix.rtc.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.push.QmPushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    private static final String TAG = "XiaoMiPushReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        Logger.info("push pass:" + mMessage);
        // The content string is handed over unparsed; interpreting it is left to QmPushManager.
        QmPushManager.getInstance().responseSender(mMessage);

        // Clears the notification for this message's notify id right after it is forwarded.
        XiaoMiPushManager.getInstance().clearNotification(miPushMessage.getNotifyId());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        mMessage = miPushMessage.getContent();
        Logger.info("push click:" + mMessage);
        // Only the first non-empty value, in the order topic, alias, user account, is recorded.
        // For example, a message with topic "a" and alias "b" updates mTopic only.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty((miPushMessage.getUserAccount()))) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Log.d(TAG, "onNotificationMessageClicked: message: " + mMessage + " , topic: " + mTopic + " , alias: " + mAlias + " , userAccount: " + mUserAccount);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

        mMessage = miPushMessage.getContent();
        Logger.info("push recv:" + mMessage);
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty((miPushMessage.getUserAccount()))) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Guards against a null or short argument list. For example, a list with one element gives
        // cmdArg1 that element and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Every branch changes state only when the result code is 0. Only "register" also saves
        // the id through QmPushManager; the other commands just update fields.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                QmPushManager.getInstance().saveToken(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // The two arguments are taken as the start and end of the accepted time window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
        Log.d(TAG, "onCommandResult: RegId: " + mRegId + " , topic: " + mTopic + " , alias: " + mAlias + " , userAccount: " + mUserAccount);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(TAG, "onCommandResult: RegId: " + mRegId);
            }
        }
    }
}
