// 语音服务入口：取得识别与合成接口，开始/停止识别，切换发音人，唤醒后是否直接识别
package com.talratix.support.voice;

import com.talratix.support.voice.IRecognizer;
import com.talratix.support.voice.ISpeech;

interface IBoatService {
    void startRecognize();

    void stopRecognize();

    IRecognizer getRecognizerManager();

    ISpeech getSpeechManager();

    void changeSpeechVoice(String config);

    void setWakeToRecognizeMode(boolean newStatus);
}
