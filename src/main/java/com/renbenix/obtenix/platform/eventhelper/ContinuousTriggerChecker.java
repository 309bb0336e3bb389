/*
 * Decides whether each call is part of a run of repeated triggers, in one of two modes that share
 * one stored timestamp. In interval mode each call is compared with the call just before it. In
 * duration mode each call is compared with the start of the current window, and that start moves
 * only when a call falls outside the window.
 */
package com.renbenix.obtenix.platform.eventhelper;

public class ContinuousTriggerChecker {

    public static final int CONTINUOUS_MODE_INTERVAL = 0x01;
    public static final int CONTINUOUS_MODE_MAX_DURATION = 0x02;

    /**
     * Five minutes in milliseconds, used when only a mode is given.
     */
    private static final long DEFAULT_THRESH_TIME = 300_000;
    private long continuousThreshTime;
    /**
     * Starts at 0, so the first check is measured from the epoch and, for any realistic threshold,
     * returns false.
     */
    private long lastTriggerTime = 0;
    private long continuousCountMode;

    /**
     * @param continuousCountMode CONTINUOUS_MODE_INTERVAL, CONTINUOUS_MODE_MAX_DURATION
     * @param continuousThreshTime 单位毫秒
     */
    public ContinuousTriggerChecker(int continuousCountMode, long continuousThreshTime) {
        this.continuousCountMode = continuousCountMode;
        setContinuousThreshTime(continuousThreshTime);
    }

    /**
     * @param continuousCountMode CONTINUOUS_MODE_INTERVAL, CONTINUOUS_MODE_MAX_DURATION
     * 指定连续触发检测模式，默认300s
     */
    public ContinuousTriggerChecker(int continuousCountMode) {
        this(continuousCountMode, DEFAULT_THRESH_TIME);
    }

    /**
     * @param continuousThreshTime 指定连续触发判定间隔，默认连续时长检测模式
     */
    public ContinuousTriggerChecker(long continuousThreshTime) {
        this(CONTINUOUS_MODE_MAX_DURATION, continuousThreshTime);
    }

    /**
     * @param continuousThreshTime 单位毫秒
     */
    public void setContinuousThreshTime(long continuousThreshTime) {
        this.continuousThreshTime = continuousThreshTime;
    }

    /**
     * 返回上次时间戳
     */
    public long getLastTriggerTime() {
        return lastTriggerTime;
    }

    /**
     * 设定上次时间戳
     */
    public void setLastTriggerTime(long lastTriggerTime) {
        this.lastTriggerTime = lastTriggerTime;
    }

    /**
     * 按当前检测模式检查当前触发用户操作，是否属于连续触发操作
     * @return true:当前用户操作属于连续触发，false:不是连续触发
     */
    public boolean checkWhetherContinuousTriggerForThisTrigger() {
        long lastTime = lastTriggerTime;
        long triggerTime = System.currentTimeMillis();
        boolean result;

        // Any mode value other than CONTINUOUS_MODE_INTERVAL takes the duration branch.
        if (continuousCountMode == CONTINUOUS_MODE_INTERVAL) {
            // 连续间隔判断
            lastTriggerTime = triggerTime;
            // Example with a 300 s threshold: calls at 0, 100, 250 and 560 s give false, true,
            // true, false, because each gap is measured from the previous call.
            result = (triggerTime - lastTime) < continuousThreshTime;
        } else {
            // 连续时长判断
            result = (triggerTime - lastTime) < continuousThreshTime;
            // Example with a 300 s threshold: calls at 0, 100, 250 and 310 s give false, true,
            // true, false, and the 310 s call opens a new window.
            if (!result) {
                this.lastTriggerTime = triggerTime;
            }
        }

        return result;
    }
}
