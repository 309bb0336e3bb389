package com.renbenix.obtenix.network.qmrequest.session

/**
 * Builds the session cookie that web pages of the app's own server carry.
 */
class QmSessionHelper {

    /**
     * "JSESSIONID=<current session id>", as CookieManager.setCookie takes it.
     */
    fun getCookieSessionIdPair(): String {
        return QmSessionConst.KEY_JSESSION + "=" + QmSessionStorage.getSessionId()
    }
}
