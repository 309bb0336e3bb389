/*
 * Bundles device identity and app version for checking against a policy.
 */
package com.renbenix.obtenix.voicecontrol.policy

data class VoiceControlPolicyContext(
    val deviceId: String = "",
    val deviceSn: String = "",
    val versionName: String = "",
    val versionCode: Long? = null
)
