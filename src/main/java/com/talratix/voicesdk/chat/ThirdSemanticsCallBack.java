package com.talratix.voicesdk.chat;

import com.talratix.voicesdk.chat.entity.MusicInfo;

import java.util.List;

public interface ThirdSemanticsCallBack {

    /**
     * @param question 聚言语义理解的文本
     * @param answer   回答
     */
    void answer(String question, String answer);

    /**
     * @param question      问题
     * @param musicInfoList 实体
     */
    void enterMusicModel(String question, List<MusicInfo> musicInfoList);

    /**
     * @param question   问题
     * @param resultList 实体
     */
    void enterJNSModel(String question, List<MusicInfo> resultList);

    /**
     * 上一首
     */
    void preMusic();

    /**
     * 下一首
     */
    void nextMusic();
}
