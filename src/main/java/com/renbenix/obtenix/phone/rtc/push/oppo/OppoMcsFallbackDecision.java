/*
 * Immutable result of one decision on how to register for OPPO push, built from a probe snapshot.
 * Each instance carries a reason used in log lines, and at most one of its three action flags is
 * true. beforePatch and afterPatch run the same skip checks through skipBeforeFallback. Before the
 * patch, the only action a passing snapshot can get is to patch the SDK; after the patch, it is to
 * request a fallback register. patchFailed and fallbackFailed set no flags and exist only for
 * their reasons.
 */
package com.renbenix.obtenix.phone.rtc.push.oppo;

final class OppoMcsFallbackDecision {
    final Reason reason;
    final boolean shouldRegisterNormally;
    final boolean shouldPatch;
    final boolean shouldRequestFallbackRegister;

    private OppoMcsFallbackDecision(Reason reason,
                                    boolean shouldRegisterNormally,
                                    boolean shouldPatch,
                                    boolean shouldRequestFallbackRegister) {
        this.reason = reason;
        this.shouldRegisterNormally = shouldRegisterNormally;
        this.shouldPatch = shouldPatch;
        this.shouldRequestFallbackRegister = shouldRequestFallbackRegister;
    }

    static OppoMcsFallbackDecision beforePatch(OppoMcsProbeSnapshot snapshot) {
        // SDK support wins over every other field, so even a device that is not OPPO-like
        // registers normally when supportPush is true.
        if (snapshot.supportPush) {
            return registerNormally();
        }

        // Passing true also skips the patch when the SDK already reports the heytap package, since
        // patching would change nothing.
        final OppoMcsFallbackDecision earlyDecision = skipBeforeFallback(snapshot, true);
        if (earlyDecision != null) {
            return earlyDecision;
        }

        // Only shouldPatch is set; the caller must probe again and call afterPatch before it
        // registers.
        return new OppoMcsFallbackDecision(Reason.PATCH_ALLOWED, false, true, false);
    }

    static OppoMcsFallbackDecision afterPatch(OppoMcsProbeSnapshot snapshot) {
        if (snapshot.supportPush) {
            return registerNormally();
        }

        // Passing false drops the already-heytap check, since patchHeytapMcsPackage sets the SDK's
        // package field to that same name.
        final OppoMcsFallbackDecision earlyDecision = skipBeforeFallback(snapshot, false);
        if (earlyDecision != null) {
            return earlyDecision;
        }

        return new OppoMcsFallbackDecision(
                Reason.PATCHED_BUT_UNSUPPORTED_FALLBACK_ALLOWED,
                false,
                false,
                true
        );
    }

    /**
     * All flags are false; the caller only reads the reason for its error log.
     */
    static OppoMcsFallbackDecision patchFailed() {
        return new OppoMcsFallbackDecision(Reason.PATCH_FAILED, false, false, false);
    }

    static OppoMcsFallbackDecision fallbackFailed() {
        return new OppoMcsFallbackDecision(Reason.FALLBACK_FAILED, false, false, false);
    }

    private static OppoMcsFallbackDecision registerNormally() {
        return new OppoMcsFallbackDecision(Reason.SDK_SUPPORTED_REGISTER, true, false, false);
    }

    /**
     * Returns null when nothing blocks the next step. The checks run in a fixed order and the
     * first failure names the reason. For example, a device that is not OPPO-like and has no
     * heytap package gets NON_OPPO_LIKE_SKIP, not HEYTAP_MCS_UNAVAILABLE_SKIP.
     */
    private static OppoMcsFallbackDecision skipBeforeFallback(OppoMcsProbeSnapshot snapshot, boolean beforePatch) {
        if (!snapshot.oppoLike) {
            return new OppoMcsFallbackDecision(Reason.NON_OPPO_LIKE_SKIP, false, false, false);
        }
        if (!snapshot.fallbackEnabled) {
            return new OppoMcsFallbackDecision(Reason.FALLBACK_DISABLED_SKIP, false, false, false);
        }
        if (beforePatch && OppoPushManager.HEYTAP_MCS_PACKAGE.equals(snapshot.sdkPackage)) {
            return new OppoMcsFallbackDecision(Reason.SDK_ALREADY_HEYTAP_SKIP, false, false, false);
        }
        if (!snapshot.isHeytapMcsUsable()) {
            return new OppoMcsFallbackDecision(Reason.HEYTAP_MCS_UNAVAILABLE_SKIP, false, false, false);
        }
        return null;
    }

    /**
     * Reasons only label decisions in log lines; no code here branches on them.
     */
    enum Reason {
        SDK_SUPPORTED_REGISTER,
        NON_OPPO_LIKE_SKIP,
        FALLBACK_DISABLED_SKIP,
        SDK_ALREADY_HEYTAP_SKIP,
        HEYTAP_MCS_UNAVAILABLE_SKIP,
        PATCH_ALLOWED,
        PATCH_FAILED,
        PATCHED_BUT_UNSUPPORTED_FALLBACK_ALLOWED,
        FALLBACK_FAILED
    }
}
