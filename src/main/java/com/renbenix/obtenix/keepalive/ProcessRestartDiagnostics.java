/*
 * Keeps a small record of the current process in shared preferences, so that a later reader can
 * tell why the previous main process went away. onProcessStart clears any exit reason and stamps
 * the start time, pid and heartbeat, and recordHeartbeat refreshes the heartbeat, pid and state
 * summary. markExit, markWatchdogAboutToBite and markMainMissing first read a Snapshot, then log a
 * diag_event line through Logger, then store the marker source and, when allowed, an exit reason.
 * shouldPreserveExistingExitReason keeps an explicit reason from being overwritten by a later
 * marker. Every preference and logging failure is caught and turned into a warning instead of
 * being thrown.
 */
package com.renbenix.obtenix.keepalive;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbenix.obtenix.log.Logger;

import java.util.Locale;

/**
 * 记录进程级退出/守护事件，帮助区分主进程异常退出与 daemon 自身重启。
 */
public final class ProcessRestartDiagnostics {

    private static final String PREF_NAME = "process_restart_diagnostics";
    private static final String KEY_LAST_EXIT_REASON = "last_exit_reason";
    private static final String KEY_LAST_EXIT_TIME_MS = "last_exit_time_ms";
    private static final String KEY_LAST_HEARTBEAT_MS = "last_heartbeat_ms";
    private static final String KEY_LAST_PID = "last_pid";
    private static final String KEY_LAST_PROCESS_START_MS = "last_process_start_ms";
    private static final String KEY_LAST_STATE_SUMMARY = "last_state_summary";
    private static final String KEY_LAST_MARKER_SOURCE = "last_marker_source";

    // 在此时间窗口内已记录的退出原因不会被新的退出标记覆盖。
    private static final long RECENT_EXIT_MARKER_WINDOW_MS = 10_000L;

    private ProcessRestartDiagnostics() {
    }

    /**
     * Removing the exit reason and time makes hasExplicitExitReason false until a new markExit
     * runs. Setting the heartbeat to the start time means a fresh process never reads as stale. A
     * null context only warns, and apply() writes asynchronously.
     */
    public static void onProcessStart(Context context, String processName, int pid, String source) {
        long nowMs = System.currentTimeMillis();
        SharedPreferences prefs = preferences(context);
        if (prefs == null) {
            warn("onProcessStart preferences null");
            return;
        }
        try {
            prefs.edit()
                    .remove(KEY_LAST_EXIT_REASON)
                    .remove(KEY_LAST_EXIT_TIME_MS)
                    .putLong(KEY_LAST_PROCESS_START_MS, nowMs)
                    .putLong(KEY_LAST_HEARTBEAT_MS, nowMs)
                    .putInt(KEY_LAST_PID, pid)
                    .putString(KEY_LAST_STATE_SUMMARY, buildStateSummary(processName, pid, nowMs))
                    .putString(KEY_LAST_MARKER_SOURCE, safe(source))
                    .apply();
        } catch (Exception e) {
            warn("onProcessStart failed:" + e.getMessage());
        }
    }

    /**
     * Writes the same fields as onProcessStart but leaves the exit reason and start time alone, so
     * an exit marker from this process survives. A null preferences object returns without a
     * warning.
     */
    public static void recordHeartbeat(Context context, String processName, int pid, String source) {
        long nowMs = System.currentTimeMillis();
        SharedPreferences prefs = preferences(context);
        if (prefs == null) {
            return;
        }
        try {
            prefs.edit()
                    .putLong(KEY_LAST_HEARTBEAT_MS, nowMs)
                    .putInt(KEY_LAST_PID, pid)
                    .putString(KEY_LAST_STATE_SUMMARY, buildStateSummary(processName, pid, nowMs))
                    .putString(KEY_LAST_MARKER_SOURCE, safe(source))
                    .apply();
        } catch (Exception e) {
            warn("recordHeartbeat failed:" + e.getMessage());
        }
    }

    public static void markExit(Context context, String reason, String source, boolean commit, boolean flush) {
        long nowMs = System.currentTimeMillis();
        // The snapshot is read before anything is written, so the log line shows the prior state
        // and shouldPreserveExistingExitReason compares against the old reason. Passing
        // commit=true makes the write synchronous, and flush asks Logger to flush its writer.
        Snapshot snapshot = readSnapshot(context);
        String safeReason = safeReason(reason);
        String safeSource = safe(source);
        logProcessMarker("exit_marker", safeReason, safeSource, snapshot, nowMs);
        persistExitMarker(context, safeReason, safeSource, snapshot, nowMs, commit);
        flushIfNeeded(flush);
    }

    public static void markWatchdogAboutToBite(Context context, String source, boolean commit, boolean flush) {
        long nowMs = System.currentTimeMillis();
        Snapshot snapshot = readSnapshot(context);
        String safeSource = safe(source);
        logProcessMarker("watchdog_about_to_bite", "watchdog_about_to_bite", safeSource, snapshot, nowMs);
        // Only the marker source is stored. The exit reason is untouched, so hasExplicitExitReason
        // keeps its earlier answer.
        persistMarkerSource(context, safeSource, commit);
        flushIfNeeded(flush);
    }

    public static void markMainMissing(Context context, String source, boolean commit, boolean flush) {
        long nowMs = System.currentTimeMillis();
        Snapshot snapshot = readSnapshot(context);
        String safeSource = safe(source);
        // Example: if the previous process started at 1000 and recorded "oom" at 5000, the reason
        // is "oom" and nothing new is written. Otherwise daemon_restart_unknown is written with a
        // synchronous commit.
        String reason = snapshot.hasExplicitExitReason()
                ? snapshot.lastExitReason
                : "daemon_restart_unknown";
        if (!snapshot.hasExplicitExitReason()) {
            persistExitMarker(context, reason, safeSource, snapshot, nowMs, true);
            // Reads the snapshot again so the summary logged below includes the reason and source
            // just written.
            snapshot = readSnapshot(context);
        }
        logProcessMarker("main_missing", reason, safeSource, snapshot, nowMs);
        logPreviousProcessSummary(snapshot);
        flushIfNeeded(flush);
    }

    /**
     * The marker source is always written. The reason and time are added only when the existing
     * reason is not being preserved.
     */
    private static void persistExitMarker(Context context, String reason, String source, Snapshot snapshot,
                                          long nowMs, boolean commit) {
        SharedPreferences prefs = preferences(context);
        if (prefs == null) {
            warn("persistExitMarker preferences null");
            return;
        }
        try {
            SharedPreferences.Editor editor = prefs.edit()
                    .putString(KEY_LAST_MARKER_SOURCE, source);
            if (!shouldPreserveExistingExitReason(snapshot, reason, nowMs)) {
                editor.putString(KEY_LAST_EXIT_REASON, reason)
                        .putLong(KEY_LAST_EXIT_TIME_MS, nowMs);
            }
            commit(editor, commit);
        } catch (Exception e) {
            warn("persistExitMarker failed:" + e.getMessage());
        }
    }

    private static void persistMarkerSource(Context context, String source, boolean commit) {
        SharedPreferences prefs = preferences(context);
        if (prefs == null) {
            return;
        }
        try {
            commit(prefs.edit().putString(KEY_LAST_MARKER_SOURCE, source), commit);
        } catch (Exception e) {
            warn("persistMarkerSource failed:" + e.getMessage());
        }
    }

    /**
     * Example: with no explicit reason, the new one is written. If the new reason is
     * daemon_restart_unknown, the explicit one is kept. Otherwise, an old reason at 100000 and now
     * at 108000 gives a difference of 8000, which is 10000 or less, so it is kept; at 111000 it is
     * overwritten.
     */
    private static boolean shouldPreserveExistingExitReason(Snapshot snapshot, String reason, long nowMs) {
        if (!snapshot.hasExplicitExitReason()) {
            return false;
        }
        // 新原因只是 daemon_restart_unknown 时，不覆盖已经记录的明确退出原因。
        if ("daemon_restart_unknown".equals(reason)) {
            return true;
        }
        return nowMs - snapshot.lastExitTimeMs <= RECENT_EXIT_MARKER_WINDOW_MS;
    }

    private static void logProcessMarker(String event, String reason, String source, Snapshot snapshot,
                                         long nowMs) {
        try {
            // pidOrCurrent logs this process's own pid when no pid has been stored.
            Logger.info("diag_event domain=process event=" + event
                    + " reason=" + reason
                    + " pid=" + snapshot.pidOrCurrent()
                    + " source=" + source
                    + " lastHeartbeatMs=" + snapshot.lastHeartbeatMs
                    + " processStartMs=" + snapshot.lastProcessStartMs
                    + " markerTimeMs=" + nowMs);
        } catch (Exception e) {
            warn("logProcessMarker failed:" + e.getMessage());
        }
    }

    private static void logPreviousProcessSummary(Snapshot snapshot) {
        try {
            Logger.info(buildPreviousProcessSummary(snapshot));
        } catch (Exception e) {
            warn("logPreviousProcessSummary failed:" + e.getMessage());
        }
    }

    /**
     * Missing keys read as "" or 0. A null context or any read failure gives Snapshot.empty(), so
     * callers never receive null.
     */
    public static Snapshot readSnapshot(Context context) {
        SharedPreferences prefs = preferences(context);
        if (prefs == null) {
            return Snapshot.empty();
        }
        try {
            return new Snapshot(
                    prefs.getString(KEY_LAST_EXIT_REASON, ""),
                    prefs.getLong(KEY_LAST_EXIT_TIME_MS, 0L),
                    prefs.getLong(KEY_LAST_HEARTBEAT_MS, 0L),
                    prefs.getInt(KEY_LAST_PID, 0),
                    prefs.getLong(KEY_LAST_PROCESS_START_MS, 0L),
                    prefs.getString(KEY_LAST_STATE_SUMMARY, ""),
                    prefs.getString(KEY_LAST_MARKER_SOURCE, "")
            );
        } catch (Exception e) {
            warn("readSnapshot failed:" + e.getMessage());
            return Snapshot.empty();
        }
    }

    public static String buildPreviousProcessSummary(Context context) {
        return buildPreviousProcessSummary(readSnapshot(context));
    }

    /**
     * An empty reason is printed as "none", and the other strings pass through safe() so each
     * field stays a single token.
     */
    private static String buildPreviousProcessSummary(Snapshot snapshot) {
        return "previous_process_summary"
                + " reason=" + safeReason(snapshot.lastExitReason)
                + " exitTimeMs=" + snapshot.lastExitTimeMs
                + " pid=" + snapshot.lastPid
                + " processStartMs=" + snapshot.lastProcessStartMs
                + " lastHeartbeatMs=" + snapshot.lastHeartbeatMs
                + " markerSource=" + safe(snapshot.lastMarkerSource)
                + " state=" + safe(snapshot.lastStateSummary);
    }

    /**
     * Every process opens the same file name through the application context. MODE_MULTI_PROCESS
     * is passed so the file is re-checked for changes made by another process.
     */
    private static SharedPreferences preferences(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getApplicationContext()
                    .getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        } catch (Exception e) {
            warn("preferences failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * commit() blocks until the data is written, while apply() queues the write and returns at
     * once.
     */
    private static void commit(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
            return;
        }
        editor.apply();
    }

    private static void flushIfNeeded(boolean flush) {
        if (!flush) {
            return;
        }
        try {
            Logger.INSTANCE.flushLogWriter();
        } catch (Exception e) {
            warn("flush failed:" + e.getMessage());
        }
    }

    private static String buildStateSummary(String processName, int pid, long nowMs) {
        return "process=" + safe(processName) + " pid=" + pid + " heartbeatMs=" + nowMs;
    }

    private static String safeReason(String reason) {
        String safe = safe(reason);
        return safe.length() == 0 ? "none" : safe;
    }

    /**
     * Example: "Main Proc\tX!" becomes "Main_Proc_X!", then "main_proc_x!", then "main_proc_x_".
     * This keeps key=value log fields from splitting or breaking lines.
     */
    private static String safe(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[\\r\\n\\t ]+", "_")
                .toLowerCase(Locale.US)
                .replaceAll("[^a-z0-9_.:=-]", "_");
    }

    /**
     * Swallows any exception from Logger itself, so diagnostics never throw back into their
     * callers.
     */
    private static void warn(String message) {
        try {
            Logger.warn("ProcessRestartDiagnostics:" + message);
        } catch (Exception ignored) {
        }
    }

    /**
     * Immutable copy of the stored fields. Null strings become "" so that length checks need no
     * null guard.
     */
    public static final class Snapshot {
        public static final long UNKNOWN_AGE_MS = -1L;

        public final String lastExitReason;
        public final long lastExitTimeMs;
        public final long lastHeartbeatMs;
        public final int lastPid;
        public final long lastProcessStartMs;
        public final String lastStateSummary;
        public final String lastMarkerSource;

        public Snapshot(String lastExitReason, long lastExitTimeMs, long lastHeartbeatMs, int lastPid,
                        long lastProcessStartMs, String lastStateSummary, String lastMarkerSource) {
            this.lastExitReason = lastExitReason == null ? "" : lastExitReason;
            this.lastExitTimeMs = lastExitTimeMs;
            this.lastHeartbeatMs = lastHeartbeatMs;
            this.lastPid = lastPid;
            this.lastProcessStartMs = lastProcessStartMs;
            this.lastStateSummary = lastStateSummary == null ? "" : lastStateSummary;
            this.lastMarkerSource = lastMarkerSource == null ? "" : lastMarkerSource;
        }

        public static Snapshot empty() {
            return new Snapshot("", 0L, 0L, 0, 0L, "", "");
        }

        /**
         * Example: reason "oom", exit at 5000 and start at 1000 gives true. An exit time earlier
         * than the start counts as belonging to an older process, and equal times count as
         * explicit.
         */
        public boolean hasExplicitExitReason() {
            return lastExitReason.length() > 0 && lastExitTimeMs >= lastProcessStartMs;
        }

        public boolean hasLastHeartbeat() {
            return lastHeartbeatMs > 0L;
        }

        public boolean hasLastProcessStart() {
            return lastProcessStartMs > 0L;
        }

        public long lastHeartbeatAgeMs(long nowMs) {
            return ageMs(nowMs, lastHeartbeatMs);
        }

        public long lastProcessStartAgeMs(long nowMs) {
            return ageMs(nowMs, lastProcessStartMs);
        }

        /**
         * An unknown age, meaning no heartbeat was ever stored, is treated as stale.
         */
        public boolean isLastHeartbeatStale(long nowMs, long maxAgeMs) {
            long ageMs = lastHeartbeatAgeMs(nowMs);
            return ageMs == UNKNOWN_AGE_MS || ageMs > maxAgeMs;
        }

        public int pidOrCurrent() {
            return lastPid > 0 ? lastPid : android.os.Process.myPid();
        }

        /**
         * A timestamp of zero or less gives -1. A clock that is behind the stored value gives 0.
         * Example: now 7000 and timestamp 5000 gives 2000.
         */
        private static long ageMs(long nowMs, long timestampMs) {
            if (timestampMs <= 0L) {
                return UNKNOWN_AGE_MS;
            }
            return Math.max(0L, nowMs - timestampMs);
        }
    }
}
