package com.renbenix.common.c2c;

import java.io.Serializable;

/**
 * One remote timer (reminder) of the device, carried in RemoteSettingNotification's timerlst and
 * stored as a row of the remind table.
 * type: 1 text once, 2 voice once, 3 text repeated by weeks, 4 voice repeated by weeks.
 * delay and period are times in seconds; mms is the text, or the VoiceInfo as JSON for voice
 * timers; weeks is a comma list of week days such as "1,3,"; enable is "enable" or "disable".
 */
public class RemoteTimer implements Serializable {
    int type;
    long delay;
    long period;
    String mms;
    String weeks;
    String enable;
    String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public String getMms() {
        return mms;
    }

    public void setMms(String mms) {
        this.mms = mms;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
