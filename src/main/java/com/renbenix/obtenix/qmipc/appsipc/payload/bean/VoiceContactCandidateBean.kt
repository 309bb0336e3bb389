/*
 * Holds one contact match; every field has a default, so no-argument construction works.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

data class VoiceContactCandidateBean(
    val id: String? = null,
    val displayName: String = "",
    val aliases: List<String> = emptyList(),
    val priority: Int = 0
)
