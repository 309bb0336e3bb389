/*
 * Decides, without reading any clock or shared state, whether a package may carry a call-interrupt
 * suppression marker, when that marker expires and whether it is still active. The caller supplies
 * nowMs, the TTL and the trusted set, then stores the result or discards it.
 */
package com.renbenix.obtenix.launcher

/**
 * The expiry is an absolute epoch-millisecond time, computed as nowMs + ttlMs.
 */
internal data class CallInterruptBackToLauncherSuppressionMarker(
    val packageName: String,
    val expiresAtMs: Long,
)

/**
 * Every result built below has exactly one of marker and skipReason non-null.
 */
internal data class CallInterruptBackToLauncherSuppressionSelection(
    val marker: CallInterruptBackToLauncherSuppressionMarker?,
    val skipReason: String?,
)

internal object BackToLauncherFromBackgroundPolicy {
    /**
     * Exact-match packages that are never marked: core system, settings, launcher and input-method
     * packages.
     */
    private val PROTECTED_CORE_PACKAGES = setOf(
        "android",
        "com.android.systemui",
        "com.android.settings",
        "com.android.tv.settings",
        "com.android.launcher3",
        "com.google.android.inputmethod.latin",
        "com.android.inputmethod.latin",
    )
    /**
     * Matched by prefix, so every package under this namespace is protected.
     */
    private val INPUT_METHOD_PREFIXES = setOf(
        "com.iflytek.inputmethod.",
    )

    fun selectCallInterruptSuppression(
        packageName: String?,
        nowMs: Long,
        ttlMs: Long,
        trustedPackages: Set<String>,
    ): CallInterruptBackToLauncherSuppressionSelection {
        // Checks run in order, and the first failing one names the skip reason; for example, a
        // blank name reports empty_package even when ttlMs is also 0.
        val normalizedPackageName = packageName?.trim().orEmpty()
        if (normalizedPackageName.isBlank()) {
            return CallInterruptBackToLauncherSuppressionSelection(
                marker = null,
                skipReason = "empty_package",
            )
        }
        if (ttlMs <= 0) {
            return CallInterruptBackToLauncherSuppressionSelection(
                marker = null,
                skipReason = "invalid_ttl",
            )
        }
        if (trustedPackages.contains(normalizedPackageName)) {
            return CallInterruptBackToLauncherSuppressionSelection(
                marker = null,
                skipReason = "trusted_self_or_launcher_package",
            )
        }
        if (
            PROTECTED_CORE_PACKAGES.contains(normalizedPackageName) ||
            INPUT_METHOD_PREFIXES.any(normalizedPackageName::startsWith)
        ) {
            return CallInterruptBackToLauncherSuppressionSelection(
                marker = null,
                skipReason = "protected_core_package",
            )
        }
        // For example, nowMs = 1 000 000 and ttlMs = 15 000 give expiresAtMs = 1 015 000.
        return CallInterruptBackToLauncherSuppressionSelection(
            marker = CallInterruptBackToLauncherSuppressionMarker(
                packageName = normalizedPackageName,
                expiresAtMs = nowMs + ttlMs,
            ),
            skipReason = null,
        )
    }

    fun isCallInterruptSuppressionActive(
        marker: CallInterruptBackToLauncherSuppressionMarker,
        nowMs: Long,
    ): Boolean {
        // The bound is inclusive: with expiresAtMs = 1 015 000 the marker is active at 1 015 000
        // and inactive at 1 015 001; an expiry of 0 is always inactive.
        return marker.packageName.isNotBlank() && nowMs <= marker.expiresAtMs
    }
}
