/*
 * Process-wide mutable session id holder; an empty or blank value counts as absent.
 */
package com.renbenix.obtenix.kmp.client.common.network.qmrequest.session

object QmSessionStorage {
    var sessionId: String = ""

    fun isSessionIdExist(): Boolean {
        return sessionId.isNotBlank()
    }

    fun clearSessionId() {
        sessionId = ""
    }

}
