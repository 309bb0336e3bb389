/*
 * Reads and adds query parameters on URL strings, handling errors by returning null or the input
 * unchanged rather than throwing.
 */
package com.renbenix.obtenix.network.http.util

import android.net.Uri
import com.renbenix.obtenix.log.Logger
import java.net.URLEncoder

object UrlHelper {
    @JvmStatic
    fun getParam(
        url: String?,
        paramKey: String?
    ): String? {
        // A parse failure is printed and gives null, the same result as an absent parameter.
        try {
            val uri = Uri.parse(url)
            return uri.getQueryParameter(paramKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun appendParamsToUrl(url: String?, paramMap: Map<out String?, String?>?): String? {
        var url: String? = url
        if (url == null || paramMap == null) {
            return url
        }
        // The builder starts with ? or & depending on whether the URL already has a query, and
        // each pair ends with &. The last character is then dropped, so an empty map leaves the
        // URL unchanged, and {k: "a b"} on example.com gives example.com?k=a+b. Only values are
        // encoded, and a null value gives k=.
        val sb = StringBuilder()
        if (!url.contains("?")) {
            sb.append("?")
        } else {
            sb.append("&")
        }
        try {
            for ((key, value) in paramMap) {
                try {
                    val encodeValue = if (value != null) URLEncoder.encode(
                        value,
                        "UTF-8"
                    ) else ""
                    sb.append(key).append("=").append(encodeValue).append("&")
                } catch (e: Exception) {
                    Logger.error("ex:${e.message},key=$key,value=$value")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sb.deleteCharAt(sb.length - 1)
        url += sb.toString()
        return url
    }

}
