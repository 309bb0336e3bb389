package com.renbenix.obtenix.os.cpu;

/**
 * One sample of the aggregate "cpu " line of /proc/stat: the sum of all counters and the idle
 * counter, in clock ticks.
 */
public class CpuTime {
    private long totalTime;
    private long idleTime;

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }
}
