/*
 * Sends a spoken question to a remote semantics API and turns the JSON reply into
 * ThirdSemanticsCallBack calls. Before any request, injectNetWorkManager and injectSerializer must
 * supply the transport and the deserializer, or requestThirdSemantics and stormoraiResult throw
 * IllegalStateException. init must also supply the Context used for answer strings.
 * requestThirdSemantics builds the URL, stores the caller's callback in a field and starts a GET;
 * the network manager later calls delegateHandler, whose onSuccess passes the body to
 * analysisResult. analysisResult maps the service name to a number, deserializes the reply as a
 * list or object answer, and calls answer, enterMusicModel, preMusic or nextMusic.
 */
package com.talratix.voicesdk.chat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.talratix.voicesdk.AbstractNetWorkManager;
import com.talratix.voicesdk.AbstractSerializer;
import com.talratix.voicesdk.aiui.R;
import com.talratix.voicesdk.chat.entity.AnswerData;
import com.talratix.voicesdk.chat.entity.CurrentAnswer;
import com.talratix.voicesdk.chat.entity.CurrentListAnswer;
import com.talratix.voicesdk.chat.entity.InfoData;
import com.talratix.voicesdk.chat.entity.MusicInfo;
import com.talratix.voicesdk.chat.entity.StormoraiAnswer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚言聊天
 */
public class StormoraiManager implements ThirdSemantics {

    public static final String TAG = "StormoraiManager";
    // 默认的聚言服务key
    public static final String KEY = "YOUR_STORMORAI_KEY";
    public static final String stormoraiKeyName = "stormoraiKey";

    /**
     * Set lazily by getInstance; the private constructor makes that method the only way to obtain
     * an instance.
     */
    private static volatile StormoraiManager instance;
    private String stormoraiKey;
    private AbstractNetWorkManager netWorkManager;
    private AbstractSerializer serializer;
    private Context context;
    /**
     * Holds only the most recent request's callback: each requestThirdSemantics call overwrites
     * it, network errors clear it, and onSuccess reads it when a reply arrives.
     */
    private ThirdSemanticsCallBack callBack;


    //以下为目前支持的service
    public static final String Sto_Train = "TRAIN";//火车票
    public static final String Sto_Flight = "FLIGHT";//飞机票
    public static final String Sto_Music = "MUSIC";
    public static final String Sto_Weather = "WEATHER";
    public static final String Sto_Map = "MAP";//地图
    public static final String Sto_Restaurant = "RESTAURANT";//餐馆
    public static final String Sto_Dialogue = "DIALOGUE";//闲聊
    public static final String Sto_Search = "SEARCH";//搜索
    public static final String Sto_News = "NEWS";//新闻
    public static final String Sto_CookBook = "COOKBOOK";//菜谱
    public static final String Sto_Heather = "HEALTH";//健康
    public static final String Sto_Joke = "JOKE";//笑话大全
    public static final String Sto_Story = "STORY";//故事
    public static final String Sto_Poetry = "POETRY";//诗词
    public static final String Sto_Translation = "TRANSLATION";//翻译

    /**
     * Operation values in dialogue replies, which analysisDialogue turns into preMusic and
     * nextMusic.
     */
    public static final String GLOBAL_OPTION_PRE = "GLOBAL_OPTION_PRE";
    public static final String GLOBAL_OPTION_NEXT = "GLOBAL_OPTION_NEXT";


    private AbstractNetWorkManager.DelegateHandler delegateHandler = new AbstractNetWorkManager.DelegateHandler() {

        @Override
        public void onNetworkDisconnected() {
            // Clearing the stored callback on disconnect or error means the failed request gets no
            // callback at all.
            callBack = null;
        }

        @Override
        public void onError() {
            callBack = null;
        }

        @Override
        public void onSuccess(Object result) {
            Log.i(TAG, "requestThirdSemantics , onSuccess : " + result);
            // Uses whatever callback is stored when the reply arrives, so if a newer request
            // started before this reply, the newer caller receives it.
            analysisResult((String) result, callBack);
        }


    };

    private StormoraiManager() {
    }


    public static StormoraiManager getInstance() {
        // Checked without locking; the first call creates the instance, and later calls return it.
        if (instance == null) {//Single Checked
            instance = new StormoraiManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void destory() {
        context = null;
    }

    public void injectNetWorkManager(AbstractNetWorkManager netWorkManager) {
        this.netWorkManager = netWorkManager;
        // Registering delegateHandler on the injected manager is how replies reach analysisResult;
        // passing null fails here.
        this.netWorkManager.setHandler(delegateHandler);
    }

    public void injectSerializer(AbstractSerializer serializer) {
        this.serializer = serializer;
    }

    public void setStormoraiKey(String stormoraiKey) {
        this.stormoraiKey = stormoraiKey;
    }

    @Override
    public void requestThirdSemantics(String location, String question, ThirdSemanticsCallBack callBack) {
        String result = question;
        String url;
        // stormoraiKey wins when non-empty; an empty value and the literal text "null" both fall
        // back to KEY. For example, null gives KEY, "null" gives KEY, and "k1" gives "k1".
        String key = KEY;
        if (!TextUtils.isEmpty(stormoraiKey)) {
            key = stormoraiKey;
        }
        if ("null".equals(key)) {
            key = KEY;
        }

        String encodedLocation = location;
        // Only a non-null location is encoded. A null location is concatenated as the text "null",
        // and an encoding failure leaves the raw text in place.
        if (location != null) {
            try {
                encodedLocation = URLEncoder.encode(location, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.i(TAG, "URLEncoder UnsupportedEncodingException");
            }
        }
        // The device serial from Build.SERIAL goes in as user_id, and the encoded question is
        // appended last, after query=.
        url = "https://open.stormorai.com/api-v2/?key=" + key + "&location=" + encodedLocation
                + "&special_tag=2&user_id=" + Build.SERIAL
                + "&query=";

        // An empty question returns here, before the callback is stored or any request is made, so
        // the caller hears nothing back.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        try {
            result = URLEncoder.encode(question, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, "URLEncoder UnsupportedEncodingException");
        }

        String finalUrl = url + result;
        // 日志中隐藏key
        Log.i(TAG, "url = " + finalUrl.replace(key, "***") + ",text = " + result);
        Map<String, String> headers = new HashMap<>();
        // Checked after the URL is built but before the callback field changes, so a call without
        // a network manager leaves the previous callback in place.
        if (netWorkManager == null) {
            throw new IllegalStateException("network manager not config");
        }
        this.callBack = callBack;
        // The reply comes back through delegateHandler rather than as a return value.
        netWorkManager.get(finalUrl, headers, null);
    }

    private void analysisResult(String result, ThirdSemanticsCallBack callBack) {
        String service;
        String answer;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without a service field throws JSONException, which is logged at the end and
            // produces no callback.
            service = jsonObject.getString("service");//业务类型
            // Services not listed below, such as JOKE, STORY, POETRY, RESTAURANT or TRANSLATION,
            // keep -1 and take the default branch.
            int serviceInteger = -1;
            switch (service) {
                case Sto_Train://火车票
                    serviceInteger = 4;
                    break;
                case Sto_Weather://天气
                    serviceInteger = 8;
                    break;
                case Sto_Flight://航班
                    serviceInteger = 3;
                    break;
                case Sto_Music://音乐
                    serviceInteger = 2;
                    break;
                case Sto_Map://地图
                    serviceInteger = 0;
                    break;
                case Sto_Dialogue://闲聊
                    serviceInteger = 1;
                    break;
                case Sto_Search://搜索
                    serviceInteger = 7;
                    break;
                case Sto_News://新闻
                    serviceInteger = 9;
                    break;
                case Sto_CookBook://菜谱
                    serviceInteger = 5;
                    break;
                case Sto_Heather://健康
                    serviceInteger = 6;
                    break;
            }
            switch (serviceInteger) {
                case 0://Sto_Map 地图
                    // List-type parse; a null parse result ends the method without any callback.
                    StormoraiAnswer mapAnswer = stormoraiResult(result, true);
                    if (mapAnswer == null) {
                        return;
                    }
                    callBack.answer(mapAnswer.getText(), context.getString(R.string.universal_answer));
                    break;
                case 2:// "MUSIC":
                    StormoraiAnswer currentListAnswer = stormoraiResult(result, true);
                    if (currentListAnswer == null) {
                        return;
                    }
                    // The data is cast to AnswerData for both list and object parses, so getData
                    // of either answer type must return an AnswerData.
                    AnswerData answerData = (AnswerData) currentListAnswer.getData();

                    if (answerData == null) {
                        return;
                    }
                    List<InfoData> infoList = answerData.getSongList();
                    // A null or empty song list produces no callback. Otherwise each song becomes
                    // a MusicInfo whose answer text applies music_answer_format to the artist,
                    // then the song name.
                    if (infoList != null && infoList.size() > 0) {
                        String musicFormat = this.context.getString(R.string.music_answer_format);
                        List<MusicInfo> resultList = new ArrayList<>(infoList.size());
                        for (InfoData infoData : infoList) {
                            MusicInfo musicInfo = new MusicInfo();
                            String singerName = infoData.getArtist();
                            String songName = infoData.getSongName();
                            musicInfo.setSingerName(singerName);
                            musicInfo.setSongName(songName);
                            musicInfo.setUrl(infoData.getMusicUrl());
                            musicInfo.setAnswerText(String.format(musicFormat, singerName, songName));
                            resultList.add(musicInfo);
                        }
                        // All songs are passed together with the reply's recognized text.
                        callBack.enterMusicModel(currentListAnswer.getText(), resultList);
                    }
                    break;
                case 5://菜谱
                case 6://健康
                case 3://航班
                case 4://火车票
                    // Cookbook, health, flight and train share this path: an object-type parse,
                    // with the generic universal_answer text as the answer.
                    StormoraiAnswer operationAnswer = stormoraiResult(result, false);
                    if (operationAnswer == null) {
                        return;
                    }
                    callBack.answer(operationAnswer.getText(), context.getString(R.string.universal_answer));
                    break;
                case 7://搜索
                    StormoraiAnswer operationAnswer1 = stormoraiResult(result, false);
                    if (operationAnswer1 == null) {
                        return;
                    }
                    callBack.answer(operationAnswer1.getText(), context.getString(R.string.universal_answer));
                    break;
                case 9://新闻
                    // News uses the list-type parse but otherwise answers like the other generic
                    // services.
                    StormoraiAnswer operationAnswer3 = stormoraiResult(result, true);
                    if (operationAnswer3 == null) {
                        return;
                    }
                    callBack.answer(operationAnswer3.getText(), context.getString(R.string.universal_answer));
                    break;
                case 8:// WEATHER：//天气
                    StormoraiAnswer currentAnswer = stormoraiResult(result, true);
                    if (currentAnswer == null) {
                        return;
                    }
                    answer = null;
                    // Weather answers with the text carried in the reply's data, which stays null
                    // when data is missing.
                    answerData = (AnswerData) currentAnswer.getData();
                    if (answerData != null) {
                        answer = answerData.getAnswer();
                    }
                    callBack.answer(currentAnswer.getText(), answer);
                    break;
                case 1:// "DIALOGUE": //闲聊
                    // Dialogue replies do not answer directly; their operation field may step
                    // music back or forward.
                    operationAnswer3 = stormoraiResult(result, false);
                    if (operationAnswer3 == null) {
                        return;
                    }
                    analysisDialogue(operationAnswer3.getOperation(), callBack);
                    break;
                default://兜底回答
                    operationAnswer3 = stormoraiResult(result, false);
                    if (operationAnswer3 == null) {
                        return;
                    }
                    answerData = (AnswerData) operationAnswer3.getData();
                    answer = null;
                    if (answerData != null) {
                        answer = answerData.getAnswer();
                    }
                    // A missing or empty answer becomes universal_answer, so unmapped services
                    // still get a reply.
                    if (TextUtils.isEmpty(answer)) {
                        answer = context.getString(R.string.universal_answer);
                    }
                    callBack.answer(operationAnswer3.getText(), answer);
                    break;
            }

        } catch (JSONException e) {
            Log.i(TAG, "json = " + e.toString());
        }
    }


    /**
     * 将聚言返回结果 封装称对应格式类
     *
     * @param json     json
     * @param listType true 代表data下是数组 false 代表data下是对象
     * @return StormoraiAnswer
     */
    public StormoraiAnswer stormoraiResult(String json, boolean listType) {
        // Requires injectSerializer first. The deserialized object is cast to StormoraiAnswer, and
        // a null from the serializer is returned as is; callers treat that as no answer.
        if (serializer == null) {
            throw new IllegalStateException("serializer not inited");
        } else {
            StormoraiAnswer result;
            if (listType) {
                result = (StormoraiAnswer) serializer.deserialize(json, CurrentListAnswer.class);
            } else {
                result = (StormoraiAnswer) serializer.deserialize(json, CurrentAnswer.class);
            }
            return result;
        }
    }

    private void analysisDialogue(String operation, ThirdSemanticsCallBack callBack) {
        if (TextUtils.isEmpty(operation)) {
            return;
        }
        // Any other operation value is ignored, and a null callback is skipped.
        switch (operation) {
            case GLOBAL_OPTION_PRE:
                if (callBack != null) {
                    callBack.preMusic();
                }
                break;
            case GLOBAL_OPTION_NEXT:
                if (callBack != null) {
                    callBack.nextMusic();
                }
                break;
        }
    }
}
