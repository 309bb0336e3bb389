package com.talratix.support.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别结果（跨进程传给 IRecognizerSpeechState.onRecognizerResult）。
 * 听写结果：src 原文、dst 译文、bk、sn 句序号、teigId；
 * AIUI 结果：识别文字、播报文字、技能（service）、记录、完整语义 json。
 */
public class RecognizeResult implements Parcelable {
    public static final int TYPE_IAT = 0;
    public static final int TYPE_AIUI = 1;

    private int type = TYPE_IAT;
    private String src;
    private String dst;
    private String bk;
    private String sn;
    private String teigId;
    private String ttsText;
    private String service;
    private String record;
    private String json;

    public RecognizeResult(String src, String dst, String bk, String sn, String teigId) {
        this.src = src;
        this.dst = dst;
        this.bk = bk;
        this.sn = sn;
        this.teigId = teigId;
    }

    protected RecognizeResult(Parcel in) {
        readFromParcel(in);
    }

    public static RecognizeResult getAiuiTypeResult(String recText, String ttsText, String service, String record, String json) {
        RecognizeResult result = new RecognizeResult(recText, null, null, null, null);
        result.type = TYPE_AIUI;
        result.ttsText = ttsText;
        result.service = service;
        result.record = record;
        result.json = json;
        return result;
    }

    public int getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public String getBk() {
        return bk;
    }

    public String getSn() {
        return sn;
    }

    public String getTeigId() {
        return teigId;
    }

    public String getTtsText() {
        return ttsText;
    }

    public String getService() {
        return service;
    }

    public String getRecord() {
        return record;
    }

    public String getJson() {
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(src);
        dest.writeString(dst);
        dest.writeString(bk);
        dest.writeString(sn);
        dest.writeString(teigId);
        dest.writeString(ttsText);
        dest.writeString(service);
        dest.writeString(record);
        dest.writeString(json);
    }

    public void readFromParcel(Parcel in) {
        type = in.readInt();
        src = in.readString();
        dst = in.readString();
        bk = in.readString();
        sn = in.readString();
        teigId = in.readString();
        ttsText = in.readString();
        service = in.readString();
        record = in.readString();
        json = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecognizeResult> CREATOR = new Creator<RecognizeResult>() {
        @Override
        public RecognizeResult createFromParcel(Parcel in) {
            return new RecognizeResult(in);
        }

        @Override
        public RecognizeResult[] newArray(int size) {
            return new RecognizeResult[size];
        }
    };
}
