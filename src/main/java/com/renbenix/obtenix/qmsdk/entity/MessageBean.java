package com.renbenix.obtenix.qmsdk.entity;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 发送的消息: QMCoreApi.sendMessage 按 msg_type 发送 (1 文字 msg_content, 2 语音 voice_file 和
 * voice_time, 3 图片 share_pic) 给 uid, token 是对方的 topic.
 */
public class MessageBean {
    private long uid;
    private String token;
    private int msg_type;
    private String msg_content;
    private File voice_file;
    private int voice_time;
    private Bitmap share_pic;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public File getVoice_file() {
        return voice_file;
    }

    public void setVoice_file(File voice_file) {
        this.voice_file = voice_file;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    public Bitmap getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(Bitmap share_pic) {
        this.share_pic = share_pic;
    }
}
