/*
 * Counts clicks that follow one another within a maximum gap, and restarts at 1 whenever the time
 * since the previous click exceeds that gap; the only state is the last click time and the running
 * count.
 */
package com.renbenix.obtenix.platform.eventhelper;

import android.util.Log;

/**
 * 用于实现连续点击操作的计数
 */
public class ContinuousClickCounter {
    /**
     * 连续点击的最大间隔（毫秒），超过则重新计数
     */
    private int clickIntervalThresh = 1_000;
    /**
     * 上一次点击的时间戳
     */
    private long lastTimeTick;

    /**
     * 点击总数
     */
    private int count;

    public ContinuousClickCounter() {
        lastTimeTick = System.currentTimeMillis();
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public void resetCount() {
        count = 0;
    }

    /**
     * 设定连续点击的最大间隔
     * @param clickIntervalThresh 连续点击最大间隔（毫秒）
     */
    public void setClickIntervalThresh(int clickIntervalThresh) {
        this.clickIntervalThresh = clickIntervalThresh;
    }

    public void incrClickCount() {
        long curTimeTick = System.currentTimeMillis();
        // The test is strictly greater than: with the 1000 ms default, a 1000 ms gap keeps
        // counting while a 1001 ms gap restarts at 1.
        if (curTimeTick - lastTimeTick > clickIntervalThresh) {
            count = 1;
        } else {
            ++count;
        }
        Log.d("ContinuousClickCounter", "click count:" + count);
        lastTimeTick = curTimeTick;
    }

}
