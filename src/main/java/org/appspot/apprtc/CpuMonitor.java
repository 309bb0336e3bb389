package org.appspot.apprtc;

import android.content.Context;
import android.os.Build;

import org.webrtc.Logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the whole-system CPU load from /proc/stat every few seconds while running: the current
 * value is the busy share of the last interval, the average a moving average of recent intervals
 * (both in percent). /proc/stat is closed to apps from Android O on, hence isSupported().
 */
public class CpuMonitor {
    private static final String TAG = "CpuMonitor";
    private static final int MOVING_AVERAGE_SAMPLES = 5;
    private static final int CPU_STAT_SAMPLE_PERIOD_MS = 2000;

    private final double[] samples = new double[MOVING_AVERAGE_SAMPLES];
    private int sampleCount;
    private int sampleIndex;
    private double currentUsage;
    private long lastBusy = -1;
    private long lastTotal = -1;
    private ScheduledExecutorService executor;

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && new File("/proc/stat").canRead();
    }

    public CpuMonitor(Context context) {
        if (!isSupported()) {
            throw new RuntimeException("CpuMonitor is not supported on this Android version.");
        }
        scheduleCpuUtilizationTask();
    }

    public synchronized void pause() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void resume() {
        reset();
        scheduleCpuUtilizationTask();
    }

    public synchronized void reset() {
        sampleCount = 0;
        sampleIndex = 0;
        currentUsage = 0;
        lastBusy = -1;
        lastTotal = -1;
    }

    public synchronized int getCpuUsageCurrent() {
        return (int) Math.round(currentUsage);
    }

    public synchronized int getCpuUsageAverage() {
        if (sampleCount == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < sampleCount; i++) {
            sum += samples[i];
        }
        return (int) Math.round(sum / sampleCount);
    }

    private synchronized void scheduleCpuUtilizationTask() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(this::sampleCpuUtilization, 0, CPU_STAT_SAMPLE_PERIOD_MS,
                TimeUnit.MILLISECONDS);
    }

    private void sampleCpuUtilization() {
        long[] times = readProcStat();
        if (times == null) {
            return;
        }
        synchronized (this) {
            long busy = times[0];
            long total = times[1];
            if (lastTotal >= 0 && total > lastTotal) {
                currentUsage = 100.0 * (busy - lastBusy) / (total - lastTotal);
                samples[sampleIndex] = currentUsage;
                sampleIndex = (sampleIndex + 1) % MOVING_AVERAGE_SAMPLES;
                sampleCount = Math.min(sampleCount + 1, MOVING_AVERAGE_SAMPLES);
            }
            lastBusy = busy;
            lastTotal = total;
        }
    }

    /**
     * Returns {busy, total} jiffies of the "cpu" line: user, nice, system, idle, iowait, irq,
     * softirq; idle and iowait are not busy.
     */
    private long[] readProcStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            long idle = 0;
            for (int i = 1; i < parts.length && i <= 7; i++) {
                long value = Long.parseLong(parts[i]);
                total += value;
                if (i == 4 || i == 5) {
                    idle += value;
                }
            }
            return new long[] {total - idle, total};
        } catch (IOException | NumberFormatException e) {
            Logging.e(TAG, "Cannot read /proc/stat", e);
            return null;
        }
    }
}
