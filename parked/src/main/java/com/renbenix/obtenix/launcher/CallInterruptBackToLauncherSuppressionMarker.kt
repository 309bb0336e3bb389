/*
 * Pairs a package name with the millisecond time at which its marker expires.
 */
package com.renbenix.obtenix.launcher

data class CallInterruptBackToLauncherSuppressionMarker(
    val packageName: String,
    val expiresAtMs: Long,
)
