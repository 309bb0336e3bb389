package com.renbenix.common.c2c;

import java.io.Serializable;

/**
 * 特殊情况提醒的设置, carried in RemoteSettingNotification's exceptionObj.
 * startTime and endTime are in seconds, timesNum is the count of reminders, and isOpen is 1 for
 * on and 0 for off.
 */
public class ExceptionRemind implements Serializable {
    long startTime;
    long endTime;
    int timesNum;
    int isOpen;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTimesNum() {
        return timesNum;
    }

    public void setTimesNum(int timesNum) {
        this.timesNum = timesNum;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
