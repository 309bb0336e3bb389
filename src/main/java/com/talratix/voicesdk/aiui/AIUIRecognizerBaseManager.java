/*
 * Parses AIUI result JSON strings and turns them into broadcasts to the IRecognizerSpeechState
 * callbacks held in mCallback. handleAIUIResult is the entry point and reads only messages whose
 * type is aiui_event. Event type 6 goes to handleVadEvent for speech start, volume and end. Result
 * events (1) and error events (2) are handled only while mXfmEnabled is true. Results are dropped
 * unless isWakeup is set. An intent from the common-order service may be consumed as a command;
 * otherwise it is broadcast as a RecognizeResult, and isWakeup is then cleared.
 */
package com.talratix.voicesdk.aiui;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.talratix.support.voice.IRecognizerSpeechState;
import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description
 * AIUI 云端语音接口
 */
public class AIUIRecognizerBaseManager extends RecognizerBaseManager {
    private static final String TAG = "base";

    /**
     * JSON keys and values read below; a message is processed only when its type equals
     * AIUI_EVENT.
     */
    protected static final String AIUI_EVENT = "aiui_event";
    protected static final String CONTENT = "content";
    protected static final String EVENT_TYPE = "eventType";
    protected static final String ARG1 = "arg1";
    protected static final String ARG2 = "arg2";
    protected static final String SERVICE = "service";
    protected static final String ANSWER = "answer";
    protected static final String TEXT = "text";
    protected static final String INFO = "info";
    protected static final String TYPE = "type";
    protected static final String RESULT = "result";
    protected static final String CNT_ID = "cnt_id";
    protected static final String DATA = "data";
    protected static final String INTENT = "intent";
    protected static final String RC = "rc";
    protected static final String ANGLE = "angle";
    /**
     * Gate for result and error handling; starts true and is changed only through enableVoice.
     */
    private boolean mXfmEnabled = true;

    /** 特殊服务接口 **/
    // demo service.
    private static final String CHAT_ORDER_SERVICE = "DEMOCITY.new_chat"; // chat order
    // 通用指令关键字
    private static final String COMMON_ORDER_SERVICE = "BOAT.common_order"; // special order

    /**
     * A missing type leaves type null, so the message is silently ignored. Once the type matches,
     * CONTENT, EVENT_TYPE, ARG1 and ARG2 are required: a missing one throws JSONException, which
     * is caught and printed, and the message is dropped.
     */
    protected void handleAIUIResult(String resultContent) {
        if(TextUtils.isEmpty(resultContent)) {
            return;
        }
        try {
            JSONObject jsResult = new JSONObject(resultContent);
            String type = null;
            if(jsResult.has(TYPE)) {
                type = jsResult.getString(TYPE);
            }
            if(AIUI_EVENT.equals(type)) {
                JSONObject jsContent = jsResult.getJSONObject(CONTENT);
                int eventType = jsContent.getInt(EVENT_TYPE);
                int arg1 = jsContent.getInt(ARG1);
                int arg2 = jsContent.getInt(ARG2);
                // VAD events bypass mXfmEnabled, so speech start, volume and end still reach
                // callbacks while voice is disabled; arg1 picks the VAD kind and arg2 carries its
                // value.
                if(6 == eventType) {
                    handleVadEvent(arg1, arg2);
                    return;
                }
                Log.d(TAG, "recv aiui result: " + resultContent
                        + ", xfm enabled = " + mXfmEnabled + ", wifiState = " + true);
                // With voice disabled, only eventType 5 enters the switch, and the switch acts on
                // 1 and 2 alone, so nothing is sent. With voice enabled, type 1 goes to result
                // handling and type 2 to error handling, which also requires INFO.
                if(mXfmEnabled || eventType == 5) {
                    switch(eventType) {
                        case 1:
                            handleResultEvent(resultContent, jsContent);
                            break;
                        case 2:
                            String info = jsContent.getString(INFO);
                            handleErrorEvent(arg1, info);
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case walks mCallback with a paired beginBroadcast/finishBroadcast inside a lock on
     * mCallback, so broadcasts do not overlap. Null items are skipped, and a RemoteException from
     * one listener does not stop the rest. Other type values do nothing.
     */
    private void handleVadEvent(int type, int times) {
        switch(type) {
            case 0: // 语音开始
                synchronized (mCallback) {
                    final int N = mCallback.beginBroadcast();
                    for(int i=0;i<N;i++) {
                        IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                        if(item == null) {
                            continue;
                        }
                        try {
                            item.onRecognizerBeginOfSpeech();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mCallback.finishBroadcast();
                }
                break;
            case 1: // 当前音量
                synchronized (mCallback) {
                    final int N = mCallback.beginBroadcast();
                    for(int i=0;i<N;i++) {
                        IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                        if(item == null) {
                            continue;
                        }
                        try {
                            item.onSpeechVol(times);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mCallback.finishBroadcast();
                }
                break;
            case 2: // 语音结束
                synchronized (mCallback) {
                    final int N = mCallback.beginBroadcast();
                    for(int i=0;i<N;i++) {
                        IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                        if(item == null) {
                            continue;
                        }
                        try {
                            item.onRecognizerEndOfSpeech();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mCallback.finishBroadcast();
                }
                break;

        }
    }

    /**
     * Returns early while isWakeup is false, so at most one result is delivered per wake-up.
     * isWakeup is cleared only once an intent with TEXT is reached; a message without result,
     * intent or text leaves it set for the next message.
     */
    private void handleResultEvent(String record, JSONObject content) throws JSONException {
        if(!isWakeup) {
            return;
        }
        if(content.has(RESULT)) {
            JSONObject jsResult = content.getJSONObject(RESULT);
            if (jsResult.has(INTENT)) {
                JSONObject jsIntent = jsResult.getJSONObject(INTENT);
                if (jsIntent.has(TEXT)) {
                    String recText = jsIntent.getString(TEXT);
                    String ttsText = null;
                    String service = null;
                    if(jsIntent.has(ANSWER)) {
                        // ANSWER, when present, must contain TEXT, or the JSONException drops the
                        // whole message.
                        ttsText = jsIntent.getJSONObject(ANSWER).getString(TEXT);
                    }
                    if(jsIntent.has(SERVICE)) {
                        service = jsIntent.getString(SERVICE);
                    }
                    // The result is built before recText is replaced below, so listeners receive
                    // the original recognized text and the full record, not the normalized value.
                    RecognizeResult result = RecognizeResult.getAiuiTypeResult(recText, ttsText, service, record, jsIntent.toString());

                    String normText = getNormValue(jsIntent);
                    String wildcardType = getWildcardType(jsIntent);
                    // 通配槽位时以归一值作为文本，否则以归一值作为指令
                    if(!TextUtils.isEmpty(wildcardType)) {
                        // For example, if the first slot's name is in wildcardCollection and its
                        // normValue is "abc", recText becomes "abc" and wildcardType keeps the
                        // name; if the name is not a wildcard, wildcardType becomes "abc" and
                        // recText is unchanged.
                        recText = normText;
                    } else {
                        wildcardType = normText;
                    }

                    // Only the common-order service is tried as a command. A match by either
                    // matcher consumes the utterance: isWakeup is cleared and nothing is
                    // broadcast. An exception from the matchers is printed, and the result is then
                    // broadcast as usual.
                    if(COMMON_ORDER_SERVICE.equals(service)) {
                        if(!TextUtils.isEmpty(wildcardType)) {
                            try {
                                if(matchBaseCommand(wildcardType, recText)) {
                                    isWakeup = false;
                                    return;
                                } else if (matchCustomCommand(wildcardType)) {
                                    isWakeup = false;
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    synchronized (mCallback) {
                        final int N = mCallback.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                            if (item == null) {
                                continue;
                            }
                            try {
                                item.onRecognizerResult(result);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        mCallback.finishBroadcast();
                    }
                    isWakeup = false;
                }
            }
        }
    }

    private void handleErrorEvent(int errCode, String info) {
        // Every error is broadcast as a RecognizeError before the code is checked; the listed
        // network codes then also call notifyNetPoor, whose body is empty.
        RecognizeError error = RecognizeError.getAiuiTypeError(errCode, info);
        synchronized (mCallback) {
            final int N = mCallback.beginBroadcast();
            for(int i=0; i<N; i++) {
                IRecognizerSpeechState item = mCallback.getBroadcastItem(i);
                if(item == null) {
                    continue;
                }
                try {
                    item.onRecognizerError(error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallback.finishBroadcast();
        }
        Log.w(TAG, "handleErrorEvent errCode="+errCode);
        switch(errCode) {
            case 10114:        // WebSocket连接错误
            case 10116:        // 云端已经和设备连接但设备请求其它服务而设备不响应
            case 10120:        // 连接服务器超时
            case 16005:        // 网络连接断开，录音不能上传
                notifyNetPoor();
                break;
        }
    }

    private void notifyNetPoor() {
    }

    private String getNormValue(JSONObject intent) throws JSONException {
        return getSlotsValue(intent, "normValue");
    }

    /**
     * Looks only at the first semantic entry and its first slot. An empty slots array makes
     * isNull(0) true and yields null. An empty semantic array makes getJSONObject(0) throw;
     * getNormValue passes that on to handleAIUIResult, while getWildcardType catches it.
     */
    private String getSlotsValue(JSONObject intent, String key) throws JSONException {
        if(intent.has("semantic")) {
            JSONArray jsonArray = intent.getJSONArray("semantic");
            JSONObject semantic = jsonArray.getJSONObject(0);
            if(semantic.has("slots")) {
                JSONArray slots = semantic.getJSONArray("slots");
                if(slots.isNull(0)) {
                    return null;
                }
                JSONObject slot = slots.getJSONObject(0);
                if(slot.has(key)) {
                    return slot.getString(key);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first slot's name only when wildcardCollection contains it; otherwise, and when
     * parsing fails, returns null.
     */
    private String getWildcardType(JSONObject intent) {
        try {
            String value = getSlotsValue(intent, "name");
            if(wildcardCollection.contains(value)) {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Listening is not driven by this class; start and stop are both no-ops.
     */
    @Override
    public void startListening() {

    }

    @Override
    public void stopListening() {

    }

    /**
     * Only sets mXfmEnabled; it does not stop VAD events, which handleAIUIResult forwards either
     * way.
     */
    @Override
    public void enableVoice(boolean enable) throws RemoteException {
        mXfmEnabled = enable;
    }

    @Override
    public boolean isVoiceEnabled() throws RemoteException {
        return mXfmEnabled;
    }

    public void enableVoiceCommand(String[] cmds) throws RemoteException {
        // Always throws; command lists cannot be set through this class.
        throw new UnsupportedOperationException("not support enableVoiceCommand");
    }

}
