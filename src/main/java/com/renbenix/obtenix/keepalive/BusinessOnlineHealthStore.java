/*
 * Keeps the main process's business-online health in a multi-process SharedPreferences file: a
 * plain snapshot of business, network and MQTT state, plus "hard degraded" leases. A lease holds a
 * source, a reason and an expiry, and the source must be one of three fixed names. recordSnapshot
 * and recordHardDegraded write to the file. clearHardDegraded removes a lease, but only with an
 * allowed reason. readSnapshot merges the snapshot with the newest unexpired lease, and that lease
 * forces the state to DEGRADED. Every stored or returned string passes through safeToken: it is
 * upper-cased, and whitespace and disallowed characters become underscores. Failures are logged as
 * warnings, and a read then returns an empty or MISSING snapshot rather than throwing.
 */
package com.renbenix.obtenix.keepalive;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbenix.obtenix.log.Logger;

import java.util.Locale;

/**
 * 读写主进程业务在线健康 SharedPreferences。
 */
public final class BusinessOnlineHealthStore {
    /**
     * The value ageMs returns when no snapshot was ever written. isStale treats it as stale.
     */
    public static final long UNKNOWN_AGE_MS = -1L;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    public static final long DEFAULT_HARD_DEGRADED_TTL_MS = 5 * 60 * 1000L;
    public static final String STATE_UNKNOWN = "UNKNOWN";
    public static final String STATE_DEGRADED = "DEGRADED";
    public static final String STATE_MISSING = "MISSING";
    public static final String SOURCE_RTC_EXECUTOR_STUCK = "RTC_EXECUTOR_STUCK";
    public static final String SOURCE_RTC_STARTUP_TIMEOUT = "RTC_STARTUP_TIMEOUT";
    public static final String SOURCE_SCREEN_VIRTUAL_DISPLAY_EXHAUSTED = "SCREEN_VIRTUAL_DISPLAY_EXHAUSTED";
    public static final String CLEAR_REASON_SYSTEM_RELEASE_CONFIRMED = "system_release_confirmed";
    public static final String CLEAR_REASON_RECOVERY_SUCCESS = "recovery_success";
    /**
     * Lists the only sources a lease may use. readHardDegradedRecord also walks them in this
     * order, so on equal timestamps the later entry wins.
     */
    private static final String[] HARD_DEGRADED_SOURCES = new String[]{
            SOURCE_RTC_EXECUTOR_STUCK,
            SOURCE_RTC_STARTUP_TIMEOUT,
            SOURCE_SCREEN_VIRTUAL_DISPLAY_EXHAUSTED
    };

    private static final String PREF_NAME = "business_online_health";
    private static final String KEY_UPDATED_AT_MS = "updated_at_ms";
    private static final String KEY_BUSINESS_STATE = "business_state";
    private static final String KEY_DIAGNOSTIC_REASON = "diagnostic_reason";
    private static final String KEY_NETWORK_TYPE = "network_type";
    private static final String KEY_NETWORK_CONNECTED = "network_connected";
    private static final String KEY_NETWORK_VALIDATED_KNOWN = "network_validated_known";
    private static final String KEY_NETWORK_VALIDATED = "network_validated";
    private static final String KEY_MQTT_CONNECTED = "mqtt_connected";
    private static final String KEY_LAST_WRITE_SOURCE = "last_write_source";
    /**
     * These four keys hold the most recently written lease. keyForSource adds a source suffix to
     * build a separate per-source copy of the last three.
     */
    private static final String KEY_HARD_DEGRADED_SOURCE = "hard_degraded_source";
    private static final String KEY_HARD_DEGRADED_REASON = "hard_degraded_reason";
    private static final String KEY_HARD_DEGRADED_UPDATED_AT_MS = "hard_degraded_updated_at_ms";
    private static final String KEY_HARD_DEGRADED_EXPIRES_AT_MS = "hard_degraded_expires_at_ms";

    private BusinessOnlineHealthStore() {
    }

    /**
     * 写入主进程业务在线健康快照。
     */
    public static void recordSnapshot(
            Context context,
            long updatedAtMs,
            String businessState,
            String diagnosticReason,
            String networkType,
            boolean networkConnected,
            boolean networkValidatedKnown,
            boolean networkValidated,
            boolean mqttConnected,
            String lastWriteSource,
            boolean commitImmediately
    ) {
        // Returns null when there is no context or opening the file fails. In that case nothing is
        // written.
        SharedPreferences preferences = preferences(context);
        if (preferences == null) {
            warn("recordSnapshot preferences null");
            return;
        }
        try {
            // Each text value is sanitized before it is stored. For example, a businessState of
            // "online ok" is stored as "ONLINE_OK", and a null networkType is stored as "unknown".
            SharedPreferences.Editor editor = preferences.edit()
                    .putLong(KEY_UPDATED_AT_MS, updatedAtMs)
                    .putString(KEY_BUSINESS_STATE, safeToken(businessState, STATE_UNKNOWN))
                    .putString(KEY_DIAGNOSTIC_REASON, safeReason(diagnosticReason))
                    .putString(KEY_NETWORK_TYPE, safeToken(networkType, "unknown"))
                    .putBoolean(KEY_NETWORK_CONNECTED, networkConnected)
                    .putBoolean(KEY_NETWORK_VALIDATED_KNOWN, networkValidatedKnown)
                    .putBoolean(KEY_NETWORK_VALIDATED, networkValidated)
                    .putBoolean(KEY_MQTT_CONNECTED, mqttConnected)
                    .putString(KEY_LAST_WRITE_SOURCE, safeToken(lastWriteSource, "unknown"));
            commit(editor, commitImmediately);
        } catch (Exception e) {
            warn("recordSnapshot failed:" + e.getMessage());
        }
    }

    public static Snapshot readSnapshot(Context context) {
        // Uses the wall clock to decide which leases have expired.
        return readSnapshot(context, System.currentTimeMillis());
    }

    /**
     * 读取快照时应用硬降级租约；过期记录不生效。
     */
    public static Snapshot readSnapshot(Context context, long nowMs) {
        SharedPreferences preferences = preferences(context);
        if (preferences == null) {
            return Snapshot.empty();
        }
        try {
            // A value of 0 means recordSnapshot has never written here. The lease is still read,
            // because leases are stored separately.
            long updatedAtMs = preferences.getLong(KEY_UPDATED_AT_MS, 0L);
            HardDegradedRecord hardDegradedRecord = readHardDegradedRecord(preferences, nowMs);
            // With no snapshot but an active lease, the caller gets a DEGRADED snapshot built from
            // the lease alone. Otherwise it gets MISSING.
            if (updatedAtMs <= 0L) {
                return hardDegradedRecord.active
                        ? Snapshot.hardDegradedOnly(hardDegradedRecord)
                        : Snapshot.empty();
            }
            // The Snapshot constructor sanitizes these values again, so values edited outside this
            // class still come back normalized.
            Snapshot snapshot = new Snapshot(
                    updatedAtMs,
                    preferences.getString(KEY_BUSINESS_STATE, STATE_UNKNOWN),
                    preferences.getString(KEY_DIAGNOSTIC_REASON, ""),
                    preferences.getString(KEY_NETWORK_TYPE, "unknown"),
                    preferences.getBoolean(KEY_NETWORK_CONNECTED, false),
                    preferences.getBoolean(KEY_NETWORK_VALIDATED_KNOWN, false),
                    preferences.getBoolean(KEY_NETWORK_VALIDATED, false),
                    preferences.getBoolean(KEY_MQTT_CONNECTED, false),
                    preferences.getString(KEY_LAST_WRITE_SOURCE, "")
            );
            // An active lease overrides the stored business state and reason, but keeps the
            // network and MQTT fields.
            return hardDegradedRecord.active ? snapshot.withHardDegraded(hardDegradedRecord) : snapshot;
        } catch (Exception e) {
            warn("readSnapshot failed:" + e.getMessage());
            return Snapshot.empty();
        }
    }

    /**
     * 为指定硬降级来源写入单独 reason + TTL。
     */
    public static void recordHardDegraded(
            Context context,
            long updatedAtMs,
            String source,
            String reason,
            long leaseMs,
            boolean commitImmediately
    ) {
        SharedPreferences preferences = preferences(context);
        if (preferences == null) {
            warn("recordHardDegraded preferences null");
            return;
        }
        // Sanitizing comes first, so "rtc_executor_stuck" is accepted as RTC_EXECUTOR_STUCK. Any
        // other name yields "", and nothing is written.
        String safeSource = safeHardDegradedSource(source);
        if (safeSource.length() == 0) {
            warn("recordHardDegraded source not allowed:" + source);
            return;
        }
        // A zero or negative lease becomes 1 ms. This keeps expiresAt above updatedAt, so the
        // lease is active for at least that instant.
        long safeLeaseMs = Math.max(1L, leaseMs);
        try {
            // The "latest" keys and the per-source keys are written in one edit. For example,
            // updatedAtMs 1000 with the default TTL gives expiresAt 301000 in both.
            SharedPreferences.Editor editor = preferences.edit()
                    .putString(KEY_HARD_DEGRADED_SOURCE, safeSource)
                    .putString(KEY_HARD_DEGRADED_REASON, safeReason(reason))
                    .putLong(KEY_HARD_DEGRADED_UPDATED_AT_MS, updatedAtMs)
                    .putLong(KEY_HARD_DEGRADED_EXPIRES_AT_MS, updatedAtMs + safeLeaseMs)
                    .putString(keyForSource(KEY_HARD_DEGRADED_REASON, safeSource), safeReason(reason))
                    .putLong(keyForSource(KEY_HARD_DEGRADED_UPDATED_AT_MS, safeSource), updatedAtMs)
                    .putLong(keyForSource(KEY_HARD_DEGRADED_EXPIRES_AT_MS, safeSource), updatedAtMs + safeLeaseMs);
            commit(editor, commitImmediately);
        } catch (Exception e) {
            warn("recordHardDegraded failed:" + e.getMessage());
        }
    }

    /**
     * 清理指定硬降级来源，并把清理证据显式写入日志。
     */
    public static void clearHardDegraded(
            Context context,
            String source,
            long nowMs,
            String reason,
            boolean commitImmediately
    ) {
        SharedPreferences preferences = preferences(context);
        if (preferences == null) {
            warn("clearHardDegraded preferences null");
            return;
        }
        String safeSource = safeHardDegradedSource(source);
        if (safeSource.length() == 0) {
            warn("clearHardDegraded source not allowed:" + source);
            return;
        }
        String safeReason = safeReason(reason);
        // Rejects the clear before anything is removed when the reason lacks the required
        // evidence.
        if (!isClearHardDegradedAllowed(safeSource, safeReason)) {
            warn("clearHardDegraded reason not allowed source=" + safeSource + " reason=" + safeReason);
            return;
        }
        try {
            // The latest source is read before the edit, so the shared keys are removed only when
            // they belong to the source being cleared.
            String currentSource = preferences.getString(KEY_HARD_DEGRADED_SOURCE, "");
            SharedPreferences.Editor editor = preferences.edit()
                    .remove(keyForSource(KEY_HARD_DEGRADED_REASON, safeSource))
                    .remove(keyForSource(KEY_HARD_DEGRADED_UPDATED_AT_MS, safeSource))
                    .remove(keyForSource(KEY_HARD_DEGRADED_EXPIRES_AT_MS, safeSource));
            // Clearing one source leaves the latest record alone when it belongs to a different
            // source. Other sources' per-source keys also stay, so readSnapshot can still select
            // them.
            if (safeSource.equals(currentSource)) {
                editor.remove(KEY_HARD_DEGRADED_SOURCE)
                        .remove(KEY_HARD_DEGRADED_REASON)
                        .remove(KEY_HARD_DEGRADED_UPDATED_AT_MS)
                        .remove(KEY_HARD_DEGRADED_EXPIRES_AT_MS);
            }
            commit(editor, commitImmediately);
        } catch (Exception e) {
            warn("clearHardDegraded failed:" + e.getMessage());
            return;
        }
        // Runs only after a successful commit, because the failure path above returns early.
        try {
            Logger.info("BusinessOnlineHealthStore:hard_degraded_cleared source=" + safeSource
                    + " reason=" + safeReason
                    + " nowMs=" + nowMs);
        } catch (Exception ignored) {
        }
    }

    private static SharedPreferences preferences(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // MODE_MULTI_PROCESS allows a process other than the writer to open the same file.
            return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
        } catch (Exception e) {
            warn("preferences failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * commit() writes synchronously and ignores its boolean result. apply() writes asynchronously
     * with no result.
     */
    private static void commit(SharedPreferences.Editor editor, boolean commitImmediately) {
        if (commitImmediately) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Turns null, empty or blank input into "NONE". Other input is upper-cased by safeToken.
     */
    private static String safeReason(String value) {
        String result = safeToken(value, "");
        return result.length() == 0 ? "none" : result;
    }

    private static String safeHardDegradedSource(String value) {
        String result = safeToken(value, "");
        if (SOURCE_RTC_EXECUTOR_STUCK.equals(result)
                || SOURCE_RTC_STARTUP_TIMEOUT.equals(result)
                || SOURCE_SCREEN_VIRTUAL_DISPLAY_EXHAUSTED.equals(result)) {
            return result;
        }
        return "";
    }

    /**
     * SCREEN_VIRTUAL_DISPLAY_EXHAUSTED 只允许带显式清理证据的 reason 清除，其他来源不限制。
     */
    private static boolean isClearHardDegradedAllowed(String source, String reason) {
        // Only the virtual-display source needs evidence to be cleared. The other two sources can
        // be cleared with any reason, including "NONE".
        if (!SOURCE_SCREEN_VIRTUAL_DISPLAY_EXHAUSTED.equals(source)) {
            return true;
        }
        // The constants are passed through safeReason so they match the already upper-cased
        // reason, such as "SYSTEM_RELEASE_CONFIRMED". The check uses contains, so
        // "RECOVERY_SUCCESS:DISPLAY" also passes.
        return reason.contains(safeReason(CLEAR_REASON_SYSTEM_RELEASE_CONFIRMED))
                || reason.contains(safeReason(CLEAR_REASON_RECOVERY_SUCCESS));
    }

    private static String safeToken(String value, String fallback) {
        String result = value == null ? "" : value;
        // Whitespace runs are collapsed first. For example, "a \t b" becomes "a_b" rather than
        // "a___b".
        result = result.replaceAll("[\\r\\n\\t ]+", "_");
        // Upper-casing with Locale.US keeps the result independent of the device locale. Every
        // character outside A-Z, 0-9 and _.:|=- becomes "_", so "rtc#1" becomes "RTC_1".
        result = result.toUpperCase(java.util.Locale.US).replaceAll("[^A-Z0-9_.:|=-]", "_");
        // Input that sanitizes to an empty string is replaced by the fallback.
        return result.length() == 0 ? fallback : result;
    }

    private static void warn(String message) {
        try {
            Logger.warn("BusinessOnlineHealthStore:" + message);
        } catch (Exception ignored) {
        }
    }

    /**
     * 读取当前仍有效的硬降级记录，并挑选最近一次未过期事件作为对外诊断。
     */
    private static HardDegradedRecord readHardDegradedRecord(SharedPreferences preferences, long nowMs) {
        // The latest keys are only a starting point. Any active per-source record with an equal or
        // newer timestamp replaces them.
        HardDegradedRecord selected = readSingleHardDegradedRecord(
                safeHardDegradedSource(preferences.getString(KEY_HARD_DEGRADED_SOURCE, "")),
                preferences.getString(KEY_HARD_DEGRADED_REASON, ""),
                preferences.getLong(KEY_HARD_DEGRADED_UPDATED_AT_MS, 0L),
                preferences.getLong(KEY_HARD_DEGRADED_EXPIRES_AT_MS, 0L),
                nowMs
        );
        for (String source : HARD_DEGRADED_SOURCES) {
            HardDegradedRecord candidate = readSingleHardDegradedRecord(
                    source,
                    preferences.getString(keyForSource(KEY_HARD_DEGRADED_REASON, source), ""),
                    preferences.getLong(keyForSource(KEY_HARD_DEGRADED_UPDATED_AT_MS, source), 0L),
                    preferences.getLong(keyForSource(KEY_HARD_DEGRADED_EXPIRES_AT_MS, source), 0L),
                    nowMs
            );
            // The >= lets a per-source record win a tie with the latest keys. Among per-source
            // records, the later one in HARD_DEGRADED_SOURCES wins a tie.
            if (candidate.active && (!selected.active || candidate.updatedAtMs >= selected.updatedAtMs)) {
                selected = candidate;
            }
        }
        return selected;
    }

    private static HardDegradedRecord readSingleHardDegradedRecord(
            String source,
            String reason,
            long updatedAtMs,
            long expiresAtMs,
            long nowMs
    ) {
        String safeSource = safeHardDegradedSource(source);
        // A record missing either timestamp, or with an unknown source, counts as absent.
        if (safeSource.length() == 0 || updatedAtMs <= 0L || expiresAtMs <= 0L) {
            return HardDegradedRecord.inactive();
        }
        // Expiry is exclusive. A lease with expiresAt 301000 is no longer active at nowMs 301000.
        if (expiresAtMs <= nowMs) {
            return HardDegradedRecord.inactive();
        }
        return new HardDegradedRecord(true, safeSource, safeReason(reason), updatedAtMs, expiresAtMs);
    }

    private static String keyForSource(String prefix, String source) {
        // The source is sanitized here too, so "screen_virtual_display_exhausted" and the constant
        // map to the same key. An unknown source maps to prefix + "_".
        return prefix + "_" + safeHardDegradedSource(source);
    }

    /**
     * 将硬降级原因固定为 HARD_DEGRADED:{source}:{reason}。
     */
    private static String hardDegradedDiagnosticReason(HardDegradedRecord record) {
        // For example, source RTC_STARTUP_TIMEOUT with reason NONE gives
        // "HARD_DEGRADED:RTC_STARTUP_TIMEOUT:NONE". Every character in that result is already
        // allowed, so sanitizing leaves it unchanged.
        return safeReason("HARD_DEGRADED:" + record.source + ":" + record.reason);
    }

    /**
     * Holds the result of reading one lease. When active is false, the other fields are blank or
     * zero.
     */
    private static final class HardDegradedRecord {
        final boolean active;
        final String source;
        final String reason;
        final long updatedAtMs;
        final long expiresAtMs;

        /**
         * The record's fields are sanitized again, and negative timestamps are clamped to 0.
         */
        HardDegradedRecord(boolean active, String source, String reason, long updatedAtMs, long expiresAtMs) {
            this.active = active;
            this.source = safeHardDegradedSource(source);
            this.reason = safeReason(reason);
            this.updatedAtMs = Math.max(0L, updatedAtMs);
            this.expiresAtMs = Math.max(0L, expiresAtMs);
        }

        static HardDegradedRecord inactive() {
            return new HardDegradedRecord(false, "", "", 0L, 0L);
        }
    }

    /**
     * An immutable health view returned to callers. The constructor sanitizes every text field, so
     * it never holds null or lower-case text.
     */
    public static final class Snapshot {
        public final long updatedAtMs;
        public final String businessState;
        public final String diagnosticReason;
        public final String networkType;
        public final boolean networkConnected;
        public final boolean networkValidatedKnown;
        public final boolean networkValidated;
        public final boolean mqttConnected;
        public final String lastWriteSource;
        public final boolean hardDegraded;
        public final String hardDegradedSource;
        public final String hardDegradedReason;
        public final long hardDegradedUpdatedAtMs;

        public Snapshot(
                long updatedAtMs,
                String businessState,
                String diagnosticReason,
                String networkType,
                boolean networkConnected,
                boolean networkValidatedKnown,
                boolean networkValidated,
                boolean mqttConnected,
                String lastWriteSource
        ) {
            // A snapshot built this way has no lease: hardDegraded is false and the source is
            // empty.
            this(
                    updatedAtMs,
                    businessState,
                    diagnosticReason,
                    networkType,
                    networkConnected,
                    networkValidatedKnown,
                    networkValidated,
                    mqttConnected,
                    lastWriteSource,
                    false,
                    "",
                    "",
                    0L
            );
        }

        public Snapshot(
                long updatedAtMs,
                String businessState,
                String diagnosticReason,
                String networkType,
                boolean networkConnected,
                boolean networkValidatedKnown,
                boolean networkValidated,
                boolean mqttConnected,
                String lastWriteSource,
                boolean hardDegraded,
                String hardDegradedSource,
                String hardDegradedReason,
                long hardDegradedUpdatedAtMs
        ) {
            this.updatedAtMs = updatedAtMs;
            // Sanitizing here means empty() stores its "missing" reason as "MISSING", and its
            // empty lastWriteSource as "unknown".
            this.businessState = safeToken(businessState, STATE_UNKNOWN);
            this.diagnosticReason = safeReason(diagnosticReason);
            this.networkType = safeToken(networkType, "unknown");
            this.networkConnected = networkConnected;
            this.networkValidatedKnown = networkValidatedKnown;
            this.networkValidated = networkValidated;
            this.mqttConnected = mqttConnected;
            this.lastWriteSource = safeToken(lastWriteSource, "unknown");
            this.hardDegraded = hardDegraded;
            this.hardDegradedSource = safeHardDegradedSource(hardDegradedSource);
            this.hardDegradedReason = safeReason(hardDegradedReason);
            this.hardDegradedUpdatedAtMs = Math.max(0L, hardDegradedUpdatedAtMs);
        }

        public static Snapshot empty() {
            // updatedAtMs 0 makes hasUpdate false and gives an age of UNKNOWN_AGE_MS.
            return new Snapshot(0L, STATE_MISSING, "missing", "unknown", false, false, false, false, "");
        }

        static Snapshot hardDegradedOnly(HardDegradedRecord record) {
            // Used when only a lease exists. The lease timestamp becomes the snapshot time, the
            // lease source becomes lastWriteSource, and the network fields are reported as unknown
            // or false.
            return new Snapshot(
                    record.updatedAtMs,
                    STATE_DEGRADED,
                    BusinessOnlineHealthStore.hardDegradedDiagnosticReason(record),
                    "unknown",
                    false,
                    false,
                    false,
                    false,
                    record.source,
                    true,
                    record.source,
                    record.reason,
                    record.updatedAtMs
            );
        }

        Snapshot withHardDegraded(HardDegradedRecord record) {
            // Keeps the later of the snapshot time and the lease time. For example, a snapshot at
            // 5000 and a lease at 8000 give updatedAtMs 8000, while hardDegradedUpdatedAtMs stays
            // 8000.
            return new Snapshot(
                    Math.max(updatedAtMs, record.updatedAtMs),
                    STATE_DEGRADED,
                    BusinessOnlineHealthStore.hardDegradedDiagnosticReason(record),
                    networkType,
                    networkConnected,
                    networkValidatedKnown,
                    networkValidated,
                    mqttConnected,
                    lastWriteSource,
                    true,
                    record.source,
                    record.reason,
                    record.updatedAtMs
            );
        }

        public boolean hasUpdate() {
            return updatedAtMs > 0L;
        }

        public long ageMs(long nowMs) {
            if (updatedAtMs <= 0L) {
                return UNKNOWN_AGE_MS;
            }
            // Clamps to 0 when nowMs is earlier than updatedAtMs, so a clock step backward never
            // gives a negative age.
            return Math.max(0L, nowMs - updatedAtMs);
        }

        public boolean isStale(long nowMs, long staleAfterMs) {
            long ageMs = ageMs(nowMs);
            // With updatedAtMs 1000, nowMs 7000 and staleAfterMs 5000, the age is 6000, so the
            // snapshot is stale. An unknown age is always stale.
            return ageMs == UNKNOWN_AGE_MS || ageMs > staleAfterMs;
        }
    }
}
