/*
 * Reports the outcome of a local voice action, along with any contact or action candidates
 * gathered.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

data class VoiceLocalActionExecutionResultBean(
    val executed: Boolean = false,
    val reason: String? = null,
    val targetText: String? = null,
    val contactCandidates: List<VoiceContactCandidateBean> = emptyList(),
    val actionCandidates: List<VoiceLocalActionCandidateBean> = emptyList()
) {
    /**
     * Known reason values; reason defaults to null, and the constructor does not check it against
     * these.
     */
    companion object {
        const val REASON_APP_NOT_FOUND = "app_not_found"
        const val REASON_CONTACT_NOT_FOUND = "contact_not_found"
        const val REASON_BOX_APP_LOCKED = "box_app_locked"
    }
}
