/*
 * Three initial-delay choices, one picked for each trigger reason by autoLoginTriggerPolicy.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

enum class AutoLoginInitialDelayPolicy {
    NONE,
    FAST_JITTER,
    STORM_SHED
}
