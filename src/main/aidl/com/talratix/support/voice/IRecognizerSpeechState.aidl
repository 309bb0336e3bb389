// 识别过程的回调：开始/结束说话、结果、错误、音量、唤醒、命令
package com.talratix.support.voice;

import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;

interface IRecognizerSpeechState {
    void onRecognizerBeginOfSpeech();

    void onRecognizerEndOfSpeech();

    void onRecognizerError(in RecognizeError error);

    void onRecognizerResult(in RecognizeResult result);

    void onSpeechVol(int vol);

    void onWakeup(int angle);

    void handleCommand(String json);
}
