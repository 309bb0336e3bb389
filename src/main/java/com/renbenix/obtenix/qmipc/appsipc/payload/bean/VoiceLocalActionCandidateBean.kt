/*
 * Holds one local action match, shaped like the contact candidate, defaults included.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

data class VoiceLocalActionCandidateBean(
    val id: String? = null,
    val displayName: String = "",
    val aliases: List<String> = emptyList(),
    val priority: Int = 0
)
