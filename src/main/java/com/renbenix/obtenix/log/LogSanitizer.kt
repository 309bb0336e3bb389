/*
 * Removes credentials and payloads from free-form log text and builds short, redacted summaries of
 * network requests and responses. sanitizeLogMessage runs one fixed pipeline. URLs in the text are
 * first rebuilt by sanitizeUrlForLog. Then key/value pairs and JSON fields are redacted, as are
 * whole tails after headers, body, bodyData, response data or onVerifySuccess. Each step works on
 * the previous step's output, and all patterns are compiled once and held in the object. URL
 * helpers parse with java.net.URI and fall back to plain string handling when parsing throws.
 */
package com.renbenix.obtenix.log

import java.net.URI
import java.net.URL

import okhttp3.Headers

/**
 * Log desensitization helpers: redacts credentials, headers and bodies from log text.
 */
object LogSanitizer {

    /**
     * Alternation of credential key names shared by the key/value, JSON and query patterns; it is
     * only ever embedded inside a group, which keeps its top-level "|" from splitting the
     * surrounding pattern.
     */
    private const val CREDENTIAL_KEY_PATTERN =
        "session(?:[-_]?id|[-_]?token)?|" +
        "(?:access|refresh|id|device|auth|login|security)?[-_]?token|" +
        "authorization|" +
        "auth|" +
        "jsessionid|" +
        "cookie|" +
        "password|" +
        "passwd|" +
        "signature|" +
        "api[-_]?key|" +
        "access[-_]?key|" +
        "(?:client)?[-_]?secret(?:[-_]?key)?|" +
        "secret[-_]?access[-_]?key|" +
        "access[-_]?key[-_]?secret|" +
        "private[-_]?key|" +
        "topic(?:[-_]?tome|[-_]?aboutme)?|" +
        "(?:x[-_]?amz[-_]?|x[-_]?oss[-_]?|oss)?" +
        "(?:credential|security[-_]?token|access[-_]?key[-_]?id|signature)"

    /**
     * The first pattern has two groups and the others three. The replacement picks its shape from
     * that count. The first also skips one scheme word, so "Authorization: Bearer abc" becomes
     * "Authorization: <redacted>".
     */
    private val keyValueSensitivePatterns = listOf(
        Regex("(?i)((?:authorization|auth)\\s*[:=]\\s*)(?:[A-Za-z][A-Za-z0-9._~+/-]*\\s+)?([^\\s,;&]+)"),
        Regex("(?i)((?:$CREDENTIAL_KEY_PATTERN))(\\s*[:=]\\s*)([^\\s,;&]+)"),
        Regex("(?i)(X_QM_HEADER_JSESSIONID\\s*[:=]\\s*)([^\\s,;&]+)")
    )

    /**
     * Quoted values and objects are replaced whole; other unquoted values end at the first ',', '}' or ']'.
     * "password":"x" becomes "password":"<redacted>".
     */
    private val jsonSensitivePattern =
        Regex("(?i)(\"(?:$CREDENTIAL_KEY_PATTERN|headers?|body)\"\\s*:\\s*)(\\{(?:[^{}]|\\{[^{}]*\\})*\\}|\"[^\"]*\"|[^,}\\]]+)")

    /**
     * This pattern and the four below replace everything after the key up to the end of the line,
     * since "." does not cross a line break.
     */
    private val bodyPattern = Regex("(?i)(\\bbody\\s*[:=]\\s*).*")

    private val bodyDataPattern = Regex("(?i)(\\bbodyData\\s*[:=]\\s*).*")

    private val headersPattern = Regex("(?i)(\\bheaders\\s*[:=]\\s*).*")

    private val responseDataPattern = Regex("(?i)(\\bresponse\\s+data\\s*[:=]\\s*).*")

    private val verifySuccessPattern = Regex("(?i)(\\bonVerifySuccess\\b\\s+).*")

    /**
     * A URL ends at whitespace or a comma, so a trailing comma-separated field is not swallowed
     * into it.
     */
    private val urlPattern = Regex("https?://[^\\s,]+", RegexOption.IGNORE_CASE)

    /**
     * The key must start the string or follow ?, &, # or ;, so "a=1&token=x" becomes
     * "a=1&token=<redacted>" while "a=1" is untouched.
     */
    private val credentialQueryPattern =
        Regex("(?i)(^|[?&#;])((?:$CREDENTIAL_KEY_PATTERN))=([^&#;\\s]*)")

    @JvmStatic
    fun sanitizeLogMessage(message: String?): String {
        // Null becomes empty, so the result is never null.
        val input = message.orEmpty()
        // URLs are rebuilt first, which drops user info and masks credential query parameters
        // before the broader patterns run over the text.
        val urlSanitized = sanitizeUrls(input)
        val keyValueSanitized = keyValueSensitivePatterns.fold(urlSanitized) { current, pattern ->
            pattern.replace(current) { matchResult ->
                when {
                    // groupValues includes the whole match, so a three-group pattern gives size 4
                    // and keeps key and separator, and a two-group pattern gives size 3.
                    matchResult.groupValues.size >= 4 ->
                        matchResult.groupValues[1] + matchResult.groupValues[2] + "<redacted>"
                    matchResult.groupValues.size >= 3 ->
                        matchResult.groupValues[1] + "<redacted>"
                    else -> "<redacted>"
                }
            }
        }
        // Objects nested one level deep are replaced whole, e.g. "headers":{"a":{"b":1}} becomes
        // "headers":"<redacted>".
        val jsonSanitized = jsonSensitivePattern.replace(keyValueSanitized) { matchResult ->
            matchResult.groupValues[1] + "\"<redacted>\""
        }
        // A JSON key already redacted above has a quote before its colon, so these line-tail
        // patterns do not match it again.
        val headersSanitized = headersPattern.replace(jsonSanitized) { matchResult ->
            matchResult.groupValues[1] + "<redacted>"
        }
        val bodySanitized = bodyPattern.replace(headersSanitized) { matchResult ->
            matchResult.groupValues[1] + "<redacted>"
        }
        val bodyDataSanitized = bodyDataPattern.replace(bodySanitized) { matchResult ->
            matchResult.groupValues[1] + "<redacted>"
        }
        val responseDataSanitized = responseDataPattern.replace(bodyDataSanitized) { matchResult ->
            matchResult.groupValues[1] + "<redacted>"
        }
        return verifySuccessPattern.replace(responseDataSanitized) { matchResult ->
            matchResult.groupValues[1] + "<redacted>"
        }
    }

    @JvmStatic
    fun sanitizeUrlForLog(url: String?): String {
        // Null or blank input yields an empty string.
        if (url.isNullOrBlank()) return ""
        return runCatching {
            val uri = URI(url)
            val path = uri.rawPath.orEmpty().ifBlank { "/" }
            val authority = uri.host.orEmpty().let { host ->
                if (host.isBlank()) {
                    ""
                } else {
                    buildString {
                        append(uri.scheme).append("://").append(host)
                        // URI reports -1 when the URL has no explicit port, so the default port is
                        // left out.
                        if (uri.port >= 0) {
                            append(':').append(uri.port)
                        }
                    }
                }
            }
            val safeQuery = uri.rawQuery?.let(::maskCredentialQuery).orEmpty()
            val safeFragment = uri.rawFragment?.let(::maskCredentialQuery).orEmpty()
            buildString {
                append(authority)
                append(path)
                if (safeQuery.isNotBlank()) append('?').append(safeQuery)
                if (safeFragment.isNotBlank()) append('#').append(safeFragment)
            }
        }.getOrElse {
            // When URI parsing throws, e.g. on a space, the whole string is kept and only
            // credential parameters are masked.
            maskCredentialQuery(url)
        }
    }

    @JvmStatic
    fun urlPathWithContext(url: String?, contextId: String?): String {
        val path = urlToPath(url)
        return if (contextId.isNullOrBlank() || contextId == "null") path else "$path,$contextId"
    }

    @JvmStatic
    fun urlPathWithContext(url: URL, contextId: String?): String {
        val path = url.path.orEmpty().ifBlank { "/" }
        return if (contextId.isNullOrBlank() || contextId == "null") path else "$path,$contextId"
    }

    @JvmStatic
    fun requestSummary(direction: String, urlLabel: String?): String {
        // The label goes through the full message sanitizer, so any URL or credential inside it is
        // redacted.
        return "network $direction:${sanitizeLogMessage(urlLabel)}"
    }

    @JvmStatic
    fun responseSummary(urlLabel: String?, httpCode: Int?, body: String?): String {
        // Only the UTF-8 byte count is logged, never the body, so "é" counts as 2.
        val bodyBytes = (body.orEmpty()).toByteArray().size
        val code = httpCode?.toString() ?: "unknown"
        return "network response:${sanitizeLogMessage(urlLabel)}, code=$code, bodyBytes=$bodyBytes"
    }

    @JvmStatic
    fun headersSummary(headers: Any?): String {
        // Only a count is logged. OkHttp's size counts name/value pairs, while Ktor's entries()
        // has one entry per header name. Any other type gives 0.
        val headerCount = when (headers) {
            is Headers -> headers.size
            is io.ktor.http.Headers -> headers.entries().size
            else -> 0
        }
        return "headersCount=$headerCount"
    }

    private fun urlToPath(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return runCatching {
            URI(url).rawPath.orEmpty().ifBlank { "/" }
        }.getOrElse {
            // The fallback keeps just the last segment before any query, e.g. "a b/c/d?x" gives
            // "d"; an empty result becomes "<url>".
            url.substringBefore('?').substringAfterLast('/').ifBlank { "<url>" }
        }
    }

    private fun sanitizeUrls(message: String): String {
        return urlPattern.replace(message) { matchResult ->
            sanitizeUrlForLog(matchResult.value)
        }
    }

    private fun maskCredentialQuery(value: String): String {
        return credentialQueryPattern.replace(value) { matchResult ->
            matchResult.groupValues[1] + matchResult.groupValues[2] + "=<redacted>"
        }
    }
}
