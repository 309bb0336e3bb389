/*
 * Keeps one process-wide cookie list that serves every host, since getCookie ignores its URL.
 * saveCookie replaces the whole list. While the login session lock task runs, only login or init
 * URLs may replace it.
 */
package com.renbenix.obtenix.network.qmrequest

import com.renbenix.obtenix.log.Logger
import kotlin.jvm.JvmStatic
import okhttp3.Cookie
import okhttp3.HttpUrl

object XjbRequestCookie {

    private var cookieList: List<Cookie>? = null

    fun saveCookie(httpUrl: HttpUrl, list: List<Cookie>?) {
        if (SessionLoginLockSuspend.isTaskRunning()
            && !isSessionMetaUrl(httpUrl.toString()) // 放行登录和初始化
        ) {
            Logger.info("login session lock, no other cookie allowed")
            return
        }

        cookieList = list
    }

    fun getCookie(httpUrl: HttpUrl): List<Cookie>? {
        return cookieList
    }

    fun isCookieExist() = cookieList?.isNotEmpty() == true

    fun clearCookie() {
        cookieList = null
    }

    /**
     * Matches by substring anywhere in the URL, so a query containing "/app/login" also matches.
     */
    fun isSessionMetaUrl(url: String?): Boolean {
        return url?.let {
            (it.contains("/app/login") || it.contains("/app/init"))
        } == true
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): XjbRequestCookie {
        return this
    }
}
