// 语音合成（播报）
package com.talratix.support.voice;

import com.talratix.support.voice.ISpeechState;

interface ISpeech {
    void registerCallback(ISpeechState callback);

    void unregisterCallback(ISpeechState callback);

    void startSpeech(int voiceId, String text, boolean flush);

    void stopSpeech(int voiceId);
}
