/*
 * Checks whether a URL string starts with the lowercase "http:" or "https:" scheme prefix.
 */
package com.renbenix.obtenix.kmp.common.network.http

object HttpUtil {

    const val HTTP_PROTOCOL_PREFIX = "http:"

    const val HTTPS_PROTOCOL_PREFIX = "https:"

    fun isHttpProtocolPrefix(url: String?): Boolean =
        url != null && url.isNotBlank() && (url.startsWith(HTTP_PROTOCOL_PREFIX) || url.startsWith(
            HTTPS_PROTOCOL_PREFIX
        ))

}
