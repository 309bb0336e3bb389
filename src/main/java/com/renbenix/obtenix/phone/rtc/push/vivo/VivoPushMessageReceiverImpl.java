/*
 * Receives vivo push SDK callbacks and mostly turns them into log lines. Only the registration-id
 * callback acts on data, passing a non-empty id to QmPushManager.saveToken. Every message callback
 * checks each field against a null message and writes an empty msgId or a zero length in that
 * case. Payloads are recorded by length and parameter-key set rather than by text. The two
 * logMessage overloads, together with safeLength and safeParamKeys, build those lines.
 */
package com.renbenix.obtenix.phone.rtc.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.CallMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * 描述：vivo推送入口
 */
public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    //通透消息
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // A pass-through message is only logged. isCallMessage reads as false when the message is
        // null.
        logMessage("onTransmissionMessage",
                message == null ? "" : message.getMsgId(),
                safeLength(message == null ? null : message.getMessage()),
                safeParamKeys(message == null ? null : message.getParams()),
                message != null && message.isCallMessage());
    }

    //通透消息过期
    @Override
    public void onTransmissionMessageExpired(UnvarnishedMessage message) {
        // Expiry gets the same null-guarded summary and is only logged.
        Logger.info("vivo receiver onTransmissionMessageExpired"
                + " msgId=" + (message == null ? "" : message.getMsgId())
                + " payloadLength=" + safeLength(message == null ? null : message.getMessage())
                + " paramsKeys=" + safeParamKeys(message == null ? null : message.getParams()));
    }

    //收到regId后保存
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // TextUtils.isEmpty treats null and "" alike. This is a second route to saveToken besides
        // VivoPushManager's getRegId query, so either one can store the id.
        boolean regIdPresent = !TextUtils.isEmpty(regId);
        Logger.info("vivo receiver onReceiveRegId present="
                + regIdPresent
                + " length=" + (regId == null ? 0 : regId.length()));
        if (!TextUtils.isEmpty(regId)) {
            QmPushManager.getInstance().saveToken(regId);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // Clicks use the longer overload, which logs the skip content length in the payloadLength
        // slot and passes callMessage as false. Nothing beyond logging happens on a click.
        logMessage("onNotificationMessageClicked",
                msg == null ? "" : msg.getMsgId(),
                safeLength(msg == null ? null : msg.getSkipContent()),
                safeParamKeys(msg == null ? null : msg.getParams()),
                false,
                msg == null ? "" : msg.getTargetType(),
                msg == null ? "" : msg.getSkipType(),
                safeLength(msg == null ? null : msg.getCustomValue()));
    }

    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
        // A foreground arrival is logged by title and content length only; the text itself is not
        // written.
        Logger.info("vivo receiver onForegroundMessageArrived"
                + " msgId=" + (msg == null ? "" : msg.getMsgId())
                + " titleLength=" + safeLength(msg == null ? null : msg.getTitle())
                + " contentLength=" + safeLength(msg == null ? null : msg.getContent())
                + " paramsKeys=" + safeParamKeys(msg == null ? null : msg.getParams()));
    }

    @Override
    public void onCallMessage(CallMessage message) {
        // Call messages are recorded for diagnostics only, with their id and message length.
        Logger.info("vivo receiver onCallMessage diagnosticOnly msgId="
                + (message == null ? "" : message.getMsgId())
                + " messageLength=" + safeLength(message == null ? null : message.getMessage()));
    }

    /**
     * Short form used for pass-through messages; it writes five labeled fields in a single info
     * line.
     */
    private void logMessage(String callback,
                            Object msgId,
                            int payloadLength,
                            String paramKeys,
                            boolean callMessage) {
        Logger.info("vivo receiver " + callback
                + " msgId=" + msgId
                + " payloadLength=" + payloadLength
                + " paramsKeys=" + paramKeys
                + " isCallMessage=" + callMessage);
    }

    /**
     * Long form used for clicks; the value passed as payloadLength is written under the label
     * skipContentLength.
     */
    private void logMessage(String callback,
                            Object msgId,
                            int payloadLength,
                            String paramKeys,
                            boolean callMessage,
                            Object targetType,
                            Object skipType,
                            int customValueLength) {
        Logger.info("vivo receiver " + callback
                + " msgId=" + msgId
                + " targetType=" + targetType
                + " skipType=" + skipType
                + " skipContentLength=" + payloadLength
                + " customValueLength=" + customValueLength
                + " paramsKeys=" + paramKeys);
    }

    /**
     * Null gives 0; otherwise the character count, for example "abc" gives 3.
     */
    private int safeLength(String value) {
        return value == null ? 0 : value.length();
    }

    private String safeParamKeys(Map<String, String> params) {
        // A null map gives "[]"; otherwise the key set's string form in the map's iteration order,
        // for example keys a and b give "[a, b]".
        return params == null ? "[]" : params.keySet().toString();
    }
}
