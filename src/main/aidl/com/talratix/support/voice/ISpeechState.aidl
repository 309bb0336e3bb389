// 语音合成（播报）过程的回调
package com.talratix.support.voice;

interface ISpeechState {
    void onSpeechStart(int voiceId);

    void onSpeechInterrupt(int voiceId);

    void onSpeechEnd(int voiceId);

    void onSpeechPause(int voiceId, int pauseLocations);

    void onSpeechResume(int voiceId);
}
