/*
 * Carries the decisions autoLoginTriggerPolicy makes for one reason; only DEFAULT yields a null
 * logReason.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

data class AutoLoginTriggerPolicy(
    val logReason: String?,
    val initialDelayPolicy: AutoLoginInitialDelayPolicy,
    val canWakeWaitingTask: Boolean,
    val retryAfterTransientFailure: Boolean
)
