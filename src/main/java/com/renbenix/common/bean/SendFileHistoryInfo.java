package com.renbenix.common.bean;

/**
 * 发送文件（视频等）后存入聊天记录 extrainfo 的信息：本地文件路径、视频缩略图路径和视频时长（秒）
 */
public class SendFileHistoryInfo {
    private String path;
    private String videoThumbnail;
    private int time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
