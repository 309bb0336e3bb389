/*
 * Security verdict: an allow flag, at most one failure code, and risk codes.
 */
package com.renbenix.obtenix.os.pkg

data class RemoteApkInstallSecurityDecision(
    val allowed: Boolean,
    val failureCode: String? = null,
    val riskCodes: List<String> = emptyList(),
)
