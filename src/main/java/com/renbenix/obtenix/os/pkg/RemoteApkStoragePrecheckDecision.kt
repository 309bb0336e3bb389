/*
 * Carries a precheck verdict: whether installation may proceed, plus an optional failure code.
 */
package com.renbenix.obtenix.os.pkg

data class RemoteApkStoragePrecheckDecision(
    val allowed: Boolean,
    val failureCode: String? = null
)
