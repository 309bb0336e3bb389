// 语音识别：注册识别回调、开关语音、开始/停止监听、唤醒状态、命令
package com.talratix.support.voice;

import com.talratix.support.voice.IRecognizerSpeechState;

interface IRecognizer {
    void registerCallback(IRecognizerSpeechState callback);

    void unregisterCallback(IRecognizerSpeechState callback);

    void startListening();

    void stopListening();

    void enableVoice(boolean enable);

    boolean isVoiceEnabled();

    void setWakeupState(boolean isWakeup);

    void dealWithCommand(String commandJson);
}
