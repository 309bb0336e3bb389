/*
 * Drives speech recognition through an AIUIAgent. onCreate reads the cfg/aiui_phone.cfg asset and
 * creates the agent with a listener. startListening and stopListening send numbered AIUI messages
 * that open and close the agent's built-in recorder, and onDestroy sends a stop message before
 * destroying the agent. The listener feeds events back: state events update mAIUIState, which
 * startListening reads to decide whether a wakeup message is needed, and result events become a
 * JSON string handed to the inherited handleAIUIResult. startListening uses mAIUIAgent directly,
 * so onCreate must have run first.
 */
package com.talratix.voicesdk.aiui;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用{@link com.iflytek.aiui.AIUIAgent} 处理语音识别
 */
public class AIUIRecognizerManager extends AIUIRecognizerBaseManager {

    private static final String TAG = "AIUIRecognizer";

    /**
     * Created in initAIUISoft and set back to null in onDestroy; stopListening checks for null to
     * detect that the agent is gone.
     */
    private AIUIAgent mAIUIAgent = null;

    /**
     *  AIUI状态，初始为闲置(1)
     */
    private int mAIUIState = 1;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        //加载cfg配置并创建AIUIAgent
        initAIUISoft();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAIUIAgent) {
            //销毁前先发送停止消息
            AIUIMessage stopMsg = new AIUIMessage(6, 0, 0, null, null);
            // The stop message goes out while the agent can still accept messages. Clearing the
            // field afterwards makes stopListening return early and lets a later onCreate build a
            // fresh agent.
            mAIUIAgent.sendMessage(stopMsg);
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    @Override
    public void startListening() {
        //未处于工作状态(3)时先发送唤醒消息
        if (3 != mAIUIState) {
            // Sent unless the last state event reported working (3). mAIUIState starts at idle
            // (1), so the first call after creation always sends this wakeup message with an empty
            // parameter string.
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }

        //打开AIUI内部录音机，开始录音
        String params = "sample_rate=16000,data_type=audio";
        // The parameter string asks the built-in recorder for audio at a 16000 sample rate.
        AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
        mAIUIAgent.sendMessage(writeMsg);

        Log.i(TAG, "startListening");
    }


    @Override
    public void stopListening() {
        // Unlike startListening, this method guards the agent, so calling it after onDestroy only
        // logs a warning.
        if (null == mAIUIAgent) {
            Log.w(TAG, "AIUIAgent 为空，请先创建");
            return;
        }

        Log.i(TAG, "stop voice nlp");
        //停止录音
        String params = "sample_rate=16000,data_type=audio";
        // Message 23 carries the same recorder parameters as the start message sent in
        // startListening.
        AIUIMessage writeMsg = new AIUIMessage(23, 0, 0, params, null);
        mAIUIAgent.sendMessage(writeMsg);
    }

    /**
     * AIUICallBack监听回调事件
     */
    private AIUIListener mAIUIListener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            // Only the event types handled below do anything; every other type falls into default
            // and is ignored.
            switch (event.eventType) {
                case 4:
                    // 进入识别状态
                    Log.i(TAG, "进入识别状态 on event: " + event.eventType);
                    // Event 4 is reported as a wakeup with argument 0 through the inherited
                    // notifyWakeup.
                    notifyWakeup(0);
                    break;
                case 6: {
                    if (event == null) {
                        Log.i(TAG, "event is null");
                        return;
                    }

                    // Result events become a JSON string, or null if building the JSON failed,
                    // before they are passed to handleAIUIResult.
                    String eventResult = eventToJson(event);
                    handleAIUIResult(eventResult);
                    break;
                }
                case 3: {// 状态事件
                    // arg1 carries the new state. Storing it here lets startListening skip the
                    // wakeup message once the agent reports working (3).
                    mAIUIState = event.arg1;

                    if (1 == mAIUIState) {
                        // 闲置状态
                        Log.i(TAG, "STATE_IDLE");
                    } else if (2 == mAIUIState) {
                        // 就绪状态
                        Log.i(TAG, "STATE_READY");
                    } else if (3 == mAIUIState) {
                        // 工作状态
                        Log.i(TAG, "STATE_WORKING");
                    }

                    break;
                }
                case 11: {
                    Log.i(TAG, "开始录音 on event: " + event.eventType);
                    break;
                }
                case 12: {
                    Log.i(TAG, "停止录音 on event: " + event.eventType);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 初始化AIUISDK
     */
    private void initAIUISoft() {
        //创建AIUI代理（初始化SDK）
        if (null == mAIUIAgent) {
            Log.i(TAG, "create aiui agent");
            // The agent is built only when none exists, so repeated onCreate calls reuse the
            // existing one; the config text from getAIUIParams and the listener are bound at
            // creation.
            mAIUIAgent = AIUIAgent.createAgent(getContext(), getAIUIParams(), mAIUIListener);
        }
    }

    /**
     * 获取aiui的配置参数
     *
     * @return 参数
     */
    private String getAIUIParams() {
        //读取assets下cfg/aiui_phone.cfg文件获取配置参数
        String params = "";

        // The whole asset is read into one buffer sized by available() and decoded with the
        // platform default charset. On IOException the method returns the empty string, which
        // createAgent then receives as its config.
        AssetManager assetManager = getContext().getResources().getAssets();      //资源文件管理器
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");    //二进制输入流
            byte[] buffer = new byte[ins.available()];  //buffer字节

            ins.read(buffer);   //读取输入流的字节
            ins.close();

            params = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return params;
    }


    /**
     * 发送消息
     */
    private void sendAIUIMessage(AIUIMessage msg) {
        if (null != mAIUIAgent) {
            mAIUIAgent.sendMessage(msg);
        }
    }

    /**
     * 设置场景
     */
    private void setAIUIScene() {
        String scene = null;  //场景类型

        if (TextUtils.isEmpty(scene)) //场景为空
        {
            return;
        }

        String paramStr = "{\"global\":{\"scene\":\"" + scene + "\"}}";

        Log.d(TAG, "setAIUIScene sceneData=" + paramStr);
        sendAIUIMessage(new AIUIMessage(10, 0, 0, paramStr, null));
    }


    /**
     * 将AIUI反馈的event转换成json格式的结果
     *
     * @param event
     * @return
     */
    private String eventToJson(AIUIEvent event) {
        // Builds {"type":"aiui_event","content":{...}}, where content copies eventType, arg1, arg2
        // and info. Any JSONException makes the method return null.
        JSONObject mainRet = new JSONObject();

        // 处理结果
        try {
            //标记是aiui返回的结果
            mainRet.put("type", "aiui_event");
            JSONObject content = new JSONObject();
            content.put("eventType", event.eventType);
            content.put("arg1", event.arg1);
            content.put("arg2", event.arg2);
            content.put("info", event.info);
            // Type 6 events return here with info kept as the raw string and no result field, so
            // the branches below apply only to other event types.
            if (event.eventType == 6) {
                mainRet.put("content", content);
                return mainRet.toString();
            }
            // When binary data is present, info must itself be JSON. Plain text makes the parse
            // throw, and the whole method then returns null.
            if (event.data != null) {
                //含有语义结果
                content.put("info", new JSONObject(event.info));
                JSONObject result = getResultFromAIUIEvent(event);
                content.put("result", result);
            } else {
                //不含有语义结果
                if (!TextUtils.isEmpty(event.info) && event.info.contains("{")) {
                    content.put("info", new JSONObject(event.info));
                } else {
                    content.put("info", event.info);
                }
            }
            mainRet.put("content", content);
            return mainRet.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取结果
     *
     * @param event AIUIEvent
     * @return Result
     */
    private JSONObject getResultFromAIUIEvent(AIUIEvent event) {
        JSONObject goalJson = new JSONObject();
        try {
            // Follows info.data[0].content[0].cnt_id, then uses cnt_id as the key into the event's
            // data bundle. A missing key, an empty array or bad JSON throws JSONException; that is
            // caught here, so the caller gets an empty object.
            JSONObject aiuiInfo = new JSONObject(event.info);
            JSONArray jsonArray = aiuiInfo.getJSONArray("data");
            JSONObject dataObject = jsonArray.getJSONObject(0);
            JSONArray cntJsonArray = dataObject.getJSONArray("content");
            JSONObject cntObject = cntJsonArray.getJSONObject(0);
            if (cntObject.has("cnt_id") && event.data != null) {
                String cntId = cntObject.getString("cnt_id");
                byte[] buffer = event.data.getByteArray(cntId);
                if (buffer != null && buffer.length != 0) {
                    String data = new String(buffer, "utf-8");
                    JSONObject nluJson = new JSONObject(data);
                    // The intent is copied only when it has both rc and text; otherwise the
                    // returned object stays empty.
                    if (nluJson.has("intent")) {
                        JSONObject intentObject = nluJson.getJSONObject("intent");
                        if (intentObject.has("rc") && intentObject.has("text")) {
                            goalJson.put("intent", intentObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return goalJson;
    }

}
