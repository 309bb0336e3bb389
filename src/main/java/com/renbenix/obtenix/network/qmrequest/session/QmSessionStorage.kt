/*
 * Holds one process-wide session id in a singleton, where an empty string means no session is
 * stored and clearSessionId resets it to empty.
 */
package com.renbenix.obtenix.network.qmrequest.session

import kotlin.jvm.JvmStatic

object QmSessionStorage {
    private var sessionId = ""
    /**
     * Whitespace-only ids also count as absent, although getSessionId still returns them as
     * stored.
     */
    val isSessionIdExist: Boolean
        get() = sessionId.isNotBlank()

    fun setSessionId(sessionIdIn: String){
        sessionId = sessionIdIn
    }
    fun getSessionId(): String{
        return sessionId
    }
    fun clearSessionId(){
        sessionId = ""
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): QmSessionStorage {
        return QmSessionStorage
    }
}
