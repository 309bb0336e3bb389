/*
 * Attaches the session cookie to the WebView CookieManager for URLs whose host belongs to the
 * configured server. setCookies strips the scheme and cuts the host at the first slash. If
 * isServerHost accepts that host, it stores the QmSessionHelper session pair under it and flushes
 * the cookie to storage.
 */
package com.renbenix.obtenix.network

import android.webkit.CookieManager

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.network.qmrequest.session.QmSessionHelper

object NetworkHelp {
    @JvmStatic
    fun setCookies(urlIn : String?) {
        if (urlIn == null) {
            return
        }
        val serverHostName = ServerAddressStorage.getServerHostName()
        val urlHost = urlIn.replace("http://", "").replace("https://", "")
        // With no slash, the whole remainder counts as the host, so "a.example.com:8080" stays as
        // it is.
        val urlSlash = urlHost.indexOf("/").let { if (it < 0) urlHost.length else it }
        if (urlSlash >= 0) {
            val host = urlHost.substring(0, urlSlash)
            if (isServerHost(host, serverHostName)) {
                val pair = QmSessionHelper().getCookieSessionIdPair()
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.setCookie(host, pair)
                cookieManager.flush()
            }
        }
    }

    private fun isServerHost(host: String, serverHostName: String?): Boolean {
        // Any host containing '@', '?', '#' or '\\' is rejected, as is a null or empty server
        // name.
        if (serverHostName.isNullOrEmpty() || host.any { it == '@' || it == '?' || it == '#' || it == '\\' }) {
            return false
        }
        // Accepts the host with or without its port, and subdomains: with server "example.com",
        // both "example.com:8443" and "api.example.com" pass, while "badexample.com" fails.
        val hostName = host.substringBefore(':')
        return host.equals(serverHostName, ignoreCase = true)
            || hostName.equals(serverHostName, ignoreCase = true)
            || hostName.endsWith(".$serverHostName", ignoreCase = true)
    }
}
