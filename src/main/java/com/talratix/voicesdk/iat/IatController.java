/*
 * Runs dictation through an iFlytek SpeechRecognizer and relays its events to
 * IRecognizerSpeechState callbacks held in a RemoteCallbackList. The recognizer is created in the
 * constructor and reports readiness to an init listener, which sets the isinited flag that
 * startListening, stopListening and cancel check before doing anything. Each start, whether from
 * the microphone or from an audio file in recognizeAudio, first reapplies the current Builder
 * settings through setParam. Speech begin, speech end, results and errors are each sent to every
 * registered callback while holding a lock on the callback list.
 */
package com.talratix.voicesdk.iat;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.talratix.support.voice.IRecognizerSpeechState;
import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;
import com.talratix.voicesdk.utils.FileUtils;
import com.talratix.voicesdk.utils.JsonParser;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ResourceUtil;

/**
 *
 * Description: 语音识别录音
 *
 */
public class IatController {

    private final Context context;
    private static final String TAG = "IatController";

    // 语音听写对象
    private final SpeechRecognizer mIat;

    // 监听器
    private final RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            handleSpeechStart();
        }

        @Override
        public void onEndOfSpeech() {
            handleSpeechEnd();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // A null result is dropped; otherwise every result is forwarded, partial or final,
            // because isLast is never checked.
            if (results == null || results.getResultString() == null) {
                return;
            }

            // text is the parsed transcript and sn is the raw JSON string; dst and bk stay null
            // and teigId is passed as null, so callbacks receive only the source text and the raw
            // payload.
            String text = JsonParser.parseIatResult(results.getResultString());
            String sn = results.getResultString();
            String dst = null;
            String bk = null;
            handleRecognizeResult(text, dst, bk, sn, null);

        }

        @Override
        public void onError(SpeechError error) {
            // A null error is ignored; otherwise the SDK code and description are turned into a
            // RecognizeError before the broadcast.
            if (error == null) {
                return;
            }
            handleErrorEvent(error.getErrorCode(), error.getErrorDescription());
        }

        // Events and volume changes are received but not passed on to callbacks.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
        }
    };
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.i(TAG,"SpeechRecognizer init() code = " + code);
            // Any init code other than SUCCESS leaves isinited false, so the control methods below
            // only log and return.
            if (code != ErrorCode.SUCCESS) {
                isinited = false;
            }else{
                isinited = true;
            }
        }
    };

    private boolean mTranslateEnable = false;
    /**
     * volatile so that a value written by the init callback is visible to whichever thread later
     * calls the control methods.
     */
    private volatile boolean isinited = false;

    // 回调
    private RemoteCallbackList<IRecognizerSpeechState> mCallback = new RemoteCallbackList<>();
    /**
     * Builder defaults apply until setBuilder replaces them; because setParam reads the builder
     * again on each call, later changes to the same Builder object take effect at the next start.
     */
    private Builder builder = new Builder();

    public IatController(Context context) {
        this.context = context;
        // createRecognizer returns before initialisation is reported, so until onInit sees
        // SUCCESS, startListening, stopListening and cancel do nothing.
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
    }

    public void setBuilder(Builder builder) {
        // The new settings are applied at once here and applied again at every start.
        this.builder = builder;
        setParam();
    }

    /**
     * Clears every recognizer parameter and rebuilds them from builder, so nothing from an earlier
     * call survives, for example audio_source -1 set by recognizeAudio, or translate keys after
     * translation has been switched off.
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // Only the exact string en_us selects English with no accent and English-to-Chinese
        // translation; any other value, such as the default mandarin, selects zh_cn with that
        // value as the accent and Chinese-to-English translation.
        String languageMandarin = builder.getIatLanguage();

        // The local engine needs the asset resource paths built by getResourcePath, while the
        // cloud engine gets none.
        if (builder.isUseCloudEngineType()) {
            //在线语音识别
            mIat.setParameter("engine_type", "cloud");
        } else {
            //离线语音识别
            mIat.setParameter("engine_type", "local");
            // 设置本地识别资源
            mIat.setParameter("asr_res_path", getResourcePath());
        }

        // 设置听写结果格式为json
        mIat.setParameter("result_type", "json");

        // Cached in a field so that the language branch below can add the direction keys only when
        // translation is on.
        mTranslateEnable = builder.isTranslateEnable();
        // 设置翻译
        if (mTranslateEnable) {
            Log.i(TAG, "translate enable");
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }

        // 设置听写引擎
        if (languageMandarin.equals("en_us")) {
            mIat.setParameter("language", "en_us");
            // 设置语言区域
            mIat.setParameter("accent", null);
            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", languageMandarin);
            if (mTranslateEnable) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }
        }

        // 设置语音前端点:静音超时时间
        mIat.setParameter("vad_bos", builder.getVadBos());

        // 设置语音后端点:后端点静音检测时间
        mIat.setParameter("vad_eos", builder.getVadEos());

        // 设置标点符号
        mIat.setParameter("asr_ptt", builder.getAsrPtt());

        // 设置音频保存路径，保存音频格式为wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Every session uses this same file path on external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    public void startListening() {
        if(!isinited){
            Log.e(TAG,"SpeechRecognizer not inited");
            return ;
        }
        // 设置参数
        setParam();

        // Results and errors arrive later through mRecognizerListener; a non-SUCCESS return is
        // only logged and no callback is notified.
        int ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            Log.e(TAG, "听写失败,错误码: " + ret);
        } else {
            Log.i(TAG, "识别开始");
        }
    }

    public void stopListening() {
        if(!isinited){
            Log.e(TAG,"SpeechRecognizer not inited");
            return ;
        }
        mIat.stopListening();
    }

    public void cancel() {
        if(!isinited){
            Log.e(TAG,"SpeechRecognizer not inited");
            return ;
        }
        mIat.cancel();
    }

    /**
     * Sets parameters, switches audio_source to -1 and starts a session, then pushes the whole
     * file in one writeAudio call and calls stopListening to end input. Results reach callbacks
     * through the same listener as live dictation. context1 is used only to read the file and can
     * differ from the constructor's context.
     */
    public void recognizeAudio(Context context1, String audioFilePath) {
        setParam();

        // 音频来源为外部写入的音频流
        mIat.setParameter("audio_source", "-1");
        int ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            Log.e(TAG, "识别失败,错误码：" + ret);
        } else {
            byte[] audioData = FileUtils.readAudioFile(context1, audioFilePath);
            if (audioData != null) {
                Log.i(TAG, "start recognizing");
                mIat.writeAudio(audioData, 0, audioData.length);
                mIat.stopListening();
            } else {
                // If the file could not be read, the session that was already started is cancelled
                // rather than left open.
                mIat.cancel();
                Log.e(TAG, "读取音频流失败");
            }
        }
    }

    private void handleSpeechStart() {
        int N;
        // Every beginBroadcast must be paired with finishBroadcast, and RemoteCallbackList rejects
        // a second beginBroadcast before the first one finishes; the lock on mCallback stops
        // broadcasts from different threads overlapping. Null items are skipped, and a
        // RemoteException from one callback is logged without ending the loop.
        synchronized (mCallback) {
            N = mCallback.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IRecognizerSpeechState l = mCallback.getBroadcastItem(i);
                if (l == null) {
                    continue;
                }
                try {
                    l.onRecognizerBeginOfSpeech();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallback.finishBroadcast();
        }
    }

    private void handleSpeechEnd() {
        int N;
        // Same locked broadcast pattern as handleSpeechStart, calling onRecognizerEndOfSpeech
        // instead.
        synchronized (mCallback) {
            N = mCallback.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IRecognizerSpeechState l = mCallback.getBroadcastItem(i);
                if (l == null) {
                    continue;
                }
                try {
                    l.onRecognizerEndOfSpeech();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallback.finishBroadcast();
        }
    }

    private void handleErrorEvent(int errorCode, String descriptionInfo) {

        // The error object is built once, before the lock, and the same instance goes to every
        // callback.
        RecognizeError error = RecognizeError
                .getAiuiTypeError(errorCode, descriptionInfo);

        int N;
        synchronized (mCallback) {
            N = mCallback.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IRecognizerSpeechState l = mCallback.getBroadcastItem(i);
                if (l == null) {
                    continue;
                }
                try {
                    l.onRecognizerError(error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallback.finishBroadcast();
        }
        Log.w(TAG, "handleErrorEvent errCode=" + errorCode);
    }

    private void handleRecognizeResult(String src, String dst, String bk, String sn, String teigId) {
        // Built once, and the same instance is handed to every callback; uses the same broadcast
        // pattern as handleSpeechStart.
        RecognizeResult mRecognizeResult = new RecognizeResult(src, dst, bk, sn, teigId);
        int N;
        synchronized (mCallback) {
            N = mCallback.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IRecognizerSpeechState l = mCallback.getBroadcastItem(i);
                if (l == null) {
                    continue;
                }
                try {
                    l.onRecognizerResult(mRecognizeResult);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallback.finishBroadcast();
        }
    }

    /**
     * 获取识别资源路径
     */
    private String getResourcePath() {
        // Joins the generic and 16k asset resources with a semicolon into the single value given
        // as asr_res_path.
        StringBuffer tempBuffer = new StringBuffer();
        // 识别通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets,
                "iat/common.jet"));
        tempBuffer.append(";");
        tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets,
                "iat/sms_16k.jet"));
        return tempBuffer.toString();
    }

    /**
     * Holds dictation settings, with defaults of mandarin, cloud engine, no translation, vad_bos
     * 4000, vad_eos 1000 and punctuation on. Setters return this so calls can be chained, and the
     * string values go to the recognizer unchanged.
     */
    public static class Builder {

        private String iatLanguage = "mandarin";
        private boolean translateEnable = false;
        private boolean useCloudEngineType = true;
        private String vadBos = "4000";
        private String vadEos = "1000";
        private String asrPtt = "1";

        public String getIatLanguage() {
            return iatLanguage;
        }

        /**
         * Only en_us switches setParam to English; any other string becomes the Chinese accent.
         */
        public Builder setIatLanguage(String iatLanguage) {
            this.iatLanguage = iatLanguage;
            return this;
        }

        public boolean isTranslateEnable() {
            return translateEnable;
        }

        public Builder setTranslateEnable(boolean translateEnable) {
            this.translateEnable = translateEnable;
            return this;
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        public String getVadBos() {
            return vadBos;
        }

        public Builder setVadBos(String vadBos) {
            this.vadBos = vadBos;
            return this;
        }

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        public String getVadEos() {
            return vadEos;
        }

        public Builder setVadEos(String vadEos) {
            this.vadEos = vadEos;
            return this;
        }

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        public String getAsrPtt() {
            return asrPtt;
        }

        public Builder setAsrPtt(String asrPtt) {
            this.asrPtt = asrPtt;
            return this;
        }

        public boolean isUseCloudEngineType() {
            return useCloudEngineType;
        }

        /**
         * {@code true}:使用云端语音识别
         * <p>
         * {@code false}:使用本地语音识别
         */
        public Builder setUseCloudEngineType(boolean useCloudEngineType) {
            // With false, setParam sets engine_type to local and points asr_res_path at the two
            // iat asset files.
            this.useCloudEngineType = useCloudEngineType;
            return this;
        }


    }
}
