package com.talratix.voicesdk.chat.entity;

import java.util.List;

/**
 * Description :语义数据：回答文字 answer，音乐类结果的歌曲列表 songList，其余结果放在 result
 */
public class AnswerData<T> {
    private String answer;
    private List<InfoData> songList;
    private T result;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<InfoData> getSongList() {
        return songList;
    }

    public void setSongList(List<InfoData> songList) {
        this.songList = songList;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
