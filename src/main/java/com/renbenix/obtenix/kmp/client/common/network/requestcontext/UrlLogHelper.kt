/*
 * Builds compact "path,contextId" tags for log lines from a parsed Url or a raw string, without
 * letting a parse failure escape.
 */
package com.renbenix.obtenix.kmp.client.common.network.requestcontext

import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import io.ktor.http.Url

object UrlLogHelper {

    /** 用于日志打印的Url路径和请求上下文编号 */
    fun getUrlStringRobustly(url: Url?, requestContext: UrlBean?): String {

        // Either part may print as "null"; a Url with path /x/y and context id 3 gives "/x/y,3".
        return "${url?.encodedPath},${requestContext?.id}"
    }

    /** 安全解析Url字符串，解析失败时记录日志并按空Url处理 */
    fun getUrlStringRobustly(urlStr: String?, requestContext: UrlBean?): String {

        val url: Url? =
            try {
                if (urlStr != null && urlStr.isNotBlank()) {
                    Url(urlStr)
                } else {
                    null
                }
            } catch (e: Exception) {
                LoggerContext.logger.error(e.stackTraceToString())
                // The cast selects the Url overload, since a bare null would match both.
                return getUrlStringRobustly(null as Url?, requestContext)
            }

        return getUrlStringRobustly(url, requestContext)
    }


}
