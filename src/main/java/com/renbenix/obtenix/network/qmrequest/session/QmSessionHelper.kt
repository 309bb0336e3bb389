package com.renbenix.obtenix.network.qmrequest.session

import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage

/**
 * Builds the session cookie that web pages of the app's own server carry.
 */
class QmSessionHelper {

    /**
     * "JSESSIONID=<current session id>", as CookieManager.setCookie takes it.
     */
    fun getCookieSessionIdPair(): String {
        return QmSessionConst.KEY_JSESSION + "=" + QmSessionStorage.sessionId
    }
}
