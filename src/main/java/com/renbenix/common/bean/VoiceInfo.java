package com.renbenix.common.bean;

import java.io.Serializable;

/**
 * A voice message or voice timer, kept as JSON in msg_content or in a timer's mms:
 * the path (local file or uploaded url) and the length in seconds.
 */
public class VoiceInfo implements Serializable {
    private String path;
    private int time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
