package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution;

/**
 * 视频宽高（像素），由清晰度换算得出，用于相机采集与发送尺寸。
 */
public class VideoSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
