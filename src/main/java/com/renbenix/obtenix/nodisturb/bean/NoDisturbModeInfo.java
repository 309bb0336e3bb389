package com.renbenix.obtenix.nodisturb.bean;

import java.io.Serializable;

/**
 * 免打扰模式的设置, carried in the remote setting.
 * isopen is "1" when the mode is on and "0" when off; startTime and endTime are "HH:mm" strings
 * such as "21:00". All stay null until set.
 */
public class NoDisturbModeInfo implements Serializable {
    private String isopen;
    private String startTime;
    private String endTime;

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
