/*
 * Carries one flag, isDebugBuild, which defaults to false when omitted.
 */
package com.renbenix.obtenix.log

data class LoggerPolicyConfig(
    val isDebugBuild: Boolean = false
)
