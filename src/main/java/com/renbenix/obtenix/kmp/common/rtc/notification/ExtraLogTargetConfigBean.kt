/*
 * Serializable set of optional fields describing an extra log target; any omitted field becomes
 * null.
 */
package com.renbenix.obtenix.kmp.common.rtc.notification

import kotlinx.serialization.Serializable

@Serializable
data class ExtraLogTargetConfigBean(
    val path: String? = null,
    val packageName: String? = null,
    val relativePath: String? = null,
    val fileNameTag: String? = null,
    val sourceType: String? = null
)
