package com.talratix.voicesdk.chat.entity;

/**
 * Description :一首歌曲：歌手、歌名、播放地址
 */
public class InfoData {
    private String artist;
    private String songName;
    private String musicUrl;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
