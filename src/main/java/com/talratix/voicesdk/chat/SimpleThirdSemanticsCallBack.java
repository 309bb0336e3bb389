/*
 * Every ThirdSemanticsCallBack method does nothing here. A caller can pass a subclass to
 * StormoraiManager that overrides only the replies it needs, such as answer or enterMusicModel.
 */
package com.talratix.voicesdk.chat;

import com.talratix.voicesdk.chat.entity.MusicInfo;

import java.util.List;

public class SimpleThirdSemanticsCallBack implements ThirdSemanticsCallBack {
    @Override
    public void answer(String question, String answer) {
        //do nothing
    }

    @Override
    public void enterMusicModel(String answer, List<MusicInfo> musicInfoList) {
        //do nothing
    }

    @Override
    public void enterJNSModel(String question, List<MusicInfo> resultList) {
        //do nothing
    }

    @Override
    public void preMusic() {
        //do nothing
    }

    @Override
    public void nextMusic() {
        //do nothing

    }
}
