/*
 * Common client API for speech output and voice recognition, with a factory that picks the
 * concrete manager by a target byte. Until onServiceConnected marks the instance initialized, each
 * control call is wrapped in a DeferredRecord and kept in recordList. An equal earlier record is
 * removed first, so the newest copy sits at the end. On connection the queue is replayed in order
 * and cleared; each replay calls the same public method again, which by then skips queuing and
 * reaches the subclass override. onDestroy drops the context, queue and listeners and sets
 * isInterupted for subclasses to check.
 */
package com.talratix.voicesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;
import com.iflytek.aiui.AIUISetting;

import java.util.concurrent.ConcurrentLinkedQueue;

/// －－－－自己的APP使用－－－－－
public abstract class VoiceManagerCompact {

    private static final String TAG = "VoiceManagerCompact";

    protected Context context;
    protected String packageName;
    protected String serviceClassName;
    protected SpeechListener speechListener;
    protected RecognizerListener recognizerListener;
    /**
     * Set only by onDestroy; volatile so the value is seen across threads.
     */
    protected volatile boolean isInterupted = false;
    /**
     * Becomes true in onServiceConnected and is not set back to false after that; while false,
     * every control call is queued instead of run.
     */
    protected volatile boolean isInited = false;
    /**
     * Records stay in call order; a duplicate moves to the end rather than being added twice.
     */
    protected ConcurrentLinkedQueue<DeferredRecord> recordList = new ConcurrentLinkedQueue<>();

    /**
     * Queued call identified by a tag plus its arguments; run() repeats the original call.
     */
    protected abstract static class DeferredRecord implements Runnable {

        private final String tag;
        private final Object[] params;

        public DeferredRecord(String tag, Object... params) {
            this.tag = tag;
            this.params = params;
        }

        /**
         * Hashes on the tag only, which stays consistent with equals because equal records always
         * share a tag.
         */
        @Override
        public int hashCode() {
            return tag.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null || tag == null) {
                return false;
            }
            if (!(obj instanceof DeferredRecord)) {
                return false;
            }
            DeferredRecord dr = (DeferredRecord) obj;

            return tag.equals(dr.tag) &&
                    checkParams(dr.params);
        }

        /**
         * Compares arguments element by element with equals, treating two nulls as equal. For
         * example, speech records with (60, "hi", true) and (60, "hi", false) differ at index 2,
         * so both stay queued.
         */
        private boolean checkParams(final        Object[] obj) {
            if (params == obj) return true;
            if (params == null || obj == null) {
                return false;
            }
            if (params.length != obj.length) return false;
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null ? obj[i] != null : !params[i].equals(obj[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The service class must be non-null; its name becomes serviceClassName and the package comes
     * from this app's context.
     */
    protected VoiceManagerCompact(Context context, Class c) {
        this.context = context;
        isInterupted = false;
        isInited = false;
        if (c == null) {
            throw new IllegalArgumentException("services should not be null");
        }
        serviceClassName = c.getName();
        packageName = getPackageName(context);
    }

    protected VoiceManagerCompact(Context context, String packageName, String serviceClassName) {
        this.context = context;
        isInterupted = false;
        isInited = false;
        // Both names must be non-empty; TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(serviceClassName)) {
            throw new IllegalArgumentException("package name or class name shouldn't be null");
        }
        this.serviceClassName = serviceClassName;
        this.packageName = packageName;
    }

    /**
     * Returns this app's own package name via the package manager, or null if the lookup throws.
     */
    private synchronized String getPackageName(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void changeSpeechVoice(final String config) {
        if (!isInited) {
            DeferredRecord record = new DeferredRecord("changeSpeechVoice", config) {

                @Override
                public void run() {
                    changeSpeechVoice(config);
                }
            };
            // contains relies on equals, so the same tag with the same argument values matches;
            // removing it and adding again moves the record to the end of the queue.
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }
    }

    /**
     * Defaults to mode 60 with isPriority true.
     */
    public void speech(String utterance) {
        speech(60, utterance, true);
    }

    public void speech(int mode, String utterance) {
        speech(mode, utterance, true);
    }

    /**
     * 语音合成
     *
     * @param mode       出现语音等级相同时，优先播放等级高的，语音不能打断
     * @param utterance  String 合成文字字符串
     * @param isPriority true-打断此时的语音合成 false-加入到合成队列中
     */
    public void speech(final int mode, final String utterance, final boolean isPriority) {
        // Once initialized, this base method does nothing; the work is done in subclass overrides
        // that call super first.
        if (!isInited) {
            // For example, speech(60, "a", true), stopSpeech(60), speech(60, "a", true) before
            // connection leaves the queue as stopSpeech then speech, so only one speech replays
            // and it comes after the stop.
            DeferredRecord record = new DeferredRecord("speech", mode, utterance, isPriority) {

                @Override
                public void run() {
                    speech(mode, utterance, isPriority);
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    public void stopSpeech() {
        stopSpeech(60);
    }

    /**
     * 停止语音播放
     *
     * @param mode 停止type及type以下的所有语音播放
     */
    public void stopSpeech(final int mode) {
        if (!isInited) {
            DeferredRecord record = new DeferredRecord("stopSpeech", mode) {

                @Override
                public void run() {
                    stopSpeech(mode);
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    public void enableVoice(final Boolean enable) {
        if (!isInited) {
            DeferredRecord record = new DeferredRecord("enableVoice", enable) {

                @Override
                public void run() {
                    enableVoice(enable);
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    /**
     * 开启AIUI服务
     */
    public void startAIUIService() {
        if (!isInited) {
            // Records without arguments compare on the tag alone, so repeated startAIUIService
            // calls before connection collapse into one.
            DeferredRecord record = new DeferredRecord("startAIUIService") {

                @Override
                public void run() {
                    startAIUIService();
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    /**
     * 停止AIUI服务
     */
    public void stopAIUIService() {
        if (!isInited) {
            DeferredRecord record = new DeferredRecord("stopAIUIService") {

                @Override
                public void run() {
                    stopAIUIService();
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    /**
     * 告知AIUI打开或者关闭唤醒接口
     */
    public void setWakeToRecognize(final boolean result) {
        if (!isInited) {
            DeferredRecord record = new DeferredRecord("setWakeToRecognize", result) {

                @Override
                public void run() {
                    setWakeToRecognize(result);
                }
            };
            if (recordList.contains(record)) {
                Log.w(TAG, "same task only execute once time");
                recordList.remove(record);
            }
            recordList.add(record);
            return;
        }

    }

    /**
     * Always throws; callers cannot use it and subclasses cannot override it.
     */
    public final void dealWithCommand(String command) {
        throw new UnsupportedOperationException("not support this method");
    }

    /**
     * 设置唤醒状态，此处不做处理
     *
     * @param state 启动或者关闭语音唤醒接口
     */
    public void setWakeupState(boolean state) {
    }

    /**
     * 语音是否开启
     */
    public abstract boolean isVoiceEnabled();

    /**
     * 设置语音识别监听器
     */
    public void registerRecognizer(RecognizerListener recognizerListener) {
        this.recognizerListener = recognizerListener;
    }

    public void unregisterRecognizer() {
        this.recognizerListener = null;
    }

    /**
     * 设置语音合成监听器
     */
    public void registerSpeech(SpeechListener listener) {
        this.speechListener = listener;
    }

    public void unregisterSpeech() {
        speechListener = null;
    }

    /**
     * Clearing the queue here drops calls made before connection if the manager is destroyed
     * first; the listeners are cleared through the same methods clients use.
     */
    public void onDestroy() {
        context = null;
        isInterupted = true;
        recordList.clear();
        unregisterRecognizer();
        unregisterSpeech();
    }

    /**
     * 语音识别监听器
     */
    public interface RecognizerListener {
        void onRecognizerBeginOfSpeech();

        void onRecognizerEndOfSpeech();

        void onRecognizerError(RecognizeError error);

        void onRecognizerResult(RecognizeResult result);

        void onSpeechVol(int volume);

        /**
         * 唤醒
         */
        void onWakeup(int angle);

        void onHandleCommand(String intentResult);
    }

    /**
     * 语音合成监听器
     */
    public interface SpeechListener {
        void onSpeechStart(int mode);

        void onSpeechInterrupt(int mode);

        void onSpeechEnd(int mode);
    }

    protected void onServiceConnected() {
        // isInited is set before the replay so each record's call runs its real path instead of
        // queuing itself again.
        isInited = true;
        if (recordList == null) {
            return;
        }
        // Records run in queue order on the calling thread, then the whole queue is cleared.
        for (DeferredRecord record : recordList) {
            record.run();
        }
        recordList.clear();
    }

    /**
     * Clears pending calls but leaves isInited true, so later calls run directly.
     */
    protected void onServiceDisconnected() {
        if (recordList != null) {
            recordList.clear();
        }
    }

    // 方便适配香驾宝
    public static final byte SUPPORT_XIANG_JIA_BAO = 0X01;
    public static final byte SUPPORT_BOAT = 0X02;
    // 后期可扩展为多个，先临时定两个
    public static VoiceManagerCompact create(Context context, Class c, byte target) {
        if (target == SUPPORT_XIANG_JIA_BAO) return new ObteNixVoiceManager(context, c);
        return new BoatVoiceManager(context, c);
    }

    // 后期可扩展为多个，先临时定两个 内部兼容
    public static VoiceManagerCompact create(Context context, String packageName, String className, byte target) {
        if (target == SUPPORT_XIANG_JIA_BAO) return new ObteNixVoiceManager(context, packageName, className);
        return new BoatVoiceManager(context, packageName, className);
    }

    /**
     * 开启日志保存
     * 在启动AIUI引擎之前
     */
    public void openAIUILog(Boolean isLog) {
        // Sets a process-wide AIUI setting through a static call rather than anything on this
        // instance.
        AIUISetting.setSaveDataLog(isLog);
    }
}
