/*
 * Measures device-wide receive and transmit speed in KB/s for a process-wide singleton. Each
 * sample reads the TrafficStats totals, converted to KB, together with the wall-clock time.
 * resetNetSpeed stores a baseline and clears both speeds to -1. Each accepted updateNetSpeed turns
 * the difference from the previous sample into a rate and makes the current sample the new
 * baseline. The getters and the display string return the last rates under the same lock, so
 * callers must call updateNetSpeed periodically, at least 100 ms apart, for the values to change.
 */
package com.renbenix.obtenix.qmsdk.network.networdspeed;

import android.content.Context;
import android.net.TrafficStats;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

import java.util.Locale;

public class QmCallNetworkSpeedManager {


    /**
     * Totals in KB, not bytes, as of the last accepted sample; all three fields move together.
     */
    private long lastTotalRxBytes;
    private long lastTotalTxBytes;
    private long lastTimeStamp;

    // KB/s
    private double speedRx = -1.0d;
    /**
     * A value of -1 means no rate has been computed since the last reset.
     */
    private double speedTx = -1.0d;


    private static final QmCallNetworkSpeedManager ourInstance = new QmCallNetworkSpeedManager();


    private QmCallNetworkSpeedManager() {
        // Taking the baseline here makes the first update measure from construction time.
        resetNetSpeed();
    }

    public static QmCallNetworkSpeedManager getInstance() {
        return ourInstance;
    }

    public void resetNetSpeed() {
        synchronized (this) {
            lastTotalRxBytes = getTotalRxBytes();
            lastTotalTxBytes = getTotalTxBytes();
            lastTimeStamp = System.currentTimeMillis();

            speedRx = -1.0d;
            speedTx = -1.0d;
        }
    }

    public void updateNetSpeed() {
        synchronized (this) {
            synchronized (this) {
                long nowTotalRxBytes = getTotalRxBytes();
                long nowTotalTxBytes = getTotalTxBytes();
                long nowTimeStamp = System.currentTimeMillis();
                long timeSpan = nowTimeStamp - lastTimeStamp;
                // Samples closer than 100 ms are dropped without touching the baseline, so the
                // next call measures over the longer span and the previous rates stay in place.
                if (timeSpan < 100) {
                    getLogger().warn("net speed time too short, ignore");
                    return;
                }

                // For example, 500 KB received over 2000 ms gives 500 * 1000 / 2000 = 250 KB/s.
                speedRx = (nowTotalRxBytes - lastTotalRxBytes) * 1000.0d / timeSpan;
                speedTx = (nowTotalTxBytes - lastTotalTxBytes) * 1000.0d / timeSpan;

                lastTimeStamp = nowTimeStamp;
                lastTotalRxBytes = nowTotalRxBytes;
                lastTotalTxBytes = nowTotalTxBytes;
            }
        }
    }

    public double getSpeedRx() {
        synchronized (this) {
            return speedRx;
        }
    }

    public double getSpeedTx() {
        synchronized (this) {
            return speedTx;
        }
    }

    public String getNetSpeedDisplayString() {
        synchronized (this) {
            // Uses one decimal place and the default locale, so before the first update it shows
            // -1.0 for both rates.
            return String.format(Locale.getDefault(), "rx:%.1f KB/s, tx:%.1f KB/s",
                    speedRx,
                    speedTx);
        }
    }


    /**
     * 获取网卡总接收流量
     */
    private long getTotalRxBytes() {
        // UNSUPPORTED maps to 0, and the integer division truncates, so 2047 bytes counts as 1 KB.
        return TrafficStats.getTotalRxBytes() ==
                TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * 获取网卡总发送流量
     */
    private long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() ==
                TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
    }

    private Context getContext() {
        return SdkContext.getContext();
    }

    private ILogger getLogger() {
        return SdkContext.getLogger();
    }
}
