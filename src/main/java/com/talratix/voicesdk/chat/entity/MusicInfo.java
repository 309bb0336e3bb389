/*
 * Holds a song's name, singer, URL and answer text as an Android Parcelable so it can be passed
 * through a Parcel. The four strings are written and read back in one fixed order, and the
 * no-argument constructor with setters builds instances by hand.
 */
package com.talratix.voicesdk.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicInfo implements Parcelable {
    private String mSongName;
    private String mSingerName;
    private String mUrl;
    private String mAnswerText;

    public String getSongName() {
        return mSongName;
    }

    public void setSongName(String songName) {
        mSongName = songName;
    }

    public String getSingerName() {
        return mSingerName;
    }

    public void setSingerName(String singerName) {
        mSingerName = singerName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getAnswerText() {
        return mAnswerText;
    }

    public void setAnswerText(String answerText) {
        mAnswerText = answerText;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSongName);
        dest.writeString(this.mSingerName);
        dest.writeString(this.mUrl);
        dest.writeString(this.mAnswerText);
    }

    public MusicInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel; any of the four strings can come back null, because
     * writeString accepts null.
     */
    protected MusicInfo(Parcel in) {
        this.mSongName = in.readString();
        this.mSingerName = in.readString();
        this.mUrl = in.readString();
        this.mAnswerText = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild single MusicInfo objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel source) {
            return new MusicInfo(source);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public String toString() {
        return "MusicInfo{" +
                "mSongName='" + mSongName + '\'' +
                ", mSingerName='" + mSingerName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mAnswerText='" + mAnswerText + '\'' +
                '}';
    }
}
