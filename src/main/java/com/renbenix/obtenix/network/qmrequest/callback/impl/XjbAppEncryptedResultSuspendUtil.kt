/*
 * Parses encrypted app responses in two steps. XjbWebResultSuspendUtil first reads the outer
 * envelope as a String WebResult. Its data field is then AES-decrypted with the app key and IV,
 * and is Gson-deserialized unless String is requested. An optional ParseDiagnostics collects the
 * HTTP code, the retCode, the first failure reason and non-secret facts about the cipher input;
 * when one is passed, most failure paths skip their own log lines. Callers build it with
 * buildDiagnostics, pass it to parseResponse, then hand the result to logDiagnosticsIfNeeded.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl

import com.google.gson.Gson
import com.renbenix.util.CipherUtil
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlLogHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.qmsdk.common.util.App
import java.net.URI
import java.security.MessageDigest
import java.util.Locale

object XjbAppEncryptedResultSuspendUtil {
    /**
     * Reason codes stored in ParseDiagnostics.parseFailure; markFailure turns any other string
     * into PARSE_FAILURE_UNKNOWN_EXCEPTION.
     */
    const val PARSE_FAILURE_OUTER_JSON_PARSE_FAILED = "outer_json_parse_failed"
    const val PARSE_FAILURE_DATA_MISSING = "data_missing"
    const val PARSE_FAILURE_DECRYPT_FAILED = "decrypt_failed"
    const val PARSE_FAILURE_DATA_JSON_PARSE_FAILED = "data_json_parse_failed"
    const val PARSE_FAILURE_BUSINESS_RET_CODE = "business_ret_code"
    const val PARSE_FAILURE_UNKNOWN_EXCEPTION = "unknown_exception"

    fun isResponseRetOK(response: Response): Boolean {
        return XjbWebResultSuspendUtil.isResponseRetOK(response)
    }

    fun isResponseRetOK(webResult: WebResult<*>?): Boolean {
        return XjbWebResultSuspendUtil.isResponseRetOK(webResult)
    }

    /**
     * Returns the decrypted data text itself, with no Gson step.
     */
    fun parseResponse(response: Response?): WebResult<String>? {
        return parseResponse(response, String::class.java)
    }

    fun <T> parseResponse(response: Response?, tClass: Class<T>): WebResult<T>? {
        return parseResponse(response, tClass, null)
    }

    fun <T> parseResponse(
        response: Response?,
        tClass: Class<T>,
        diagnostics: ParseDiagnostics?
    ): WebResult<T>? {
        // runCatching keeps a throwing httpCode getter from aborting the parse; a null response
        // records null.
        diagnostics?.httpCode = runCatching { response?.httpCode }.getOrNull()
        try {
            val resultStep1Opt =
                XjbWebResultSuspendUtil.parseResponse(response, String::class.java)
            if (resultStep1Opt == null) {
                diagnostics?.markFailure(PARSE_FAILURE_OUTER_JSON_PARSE_FAILED)
                if (diagnostics == null) {
                    Logger.error("resultStep1 null")
                }
                return null
            }
            diagnostics?.retCode = resultStep1Opt.retCode

            // A retCode other than 1 is recorded but not fatal: decryption still runs and the
            // returned WebResult carries that retCode.
            if (resultStep1Opt.retCode != 1) {
                diagnostics?.markFailure(PARSE_FAILURE_BUSINESS_RET_CODE)
            }

            var dataStr: String? = resultStep1Opt.data
            // Null or blank data skips decryption and only records data_missing; the raw value
            // still goes on to the typed step below.
            if (!dataStr.isNullOrBlank()) {
                // Failures reading the key or IV become null here rather than exceptions, and are
                // passed to CipherUtil as null.
                val encodeKeyResult = runCatching { App.getInst().key }
                val key = encodeKeyResult.getOrNull()
                val encodeIvResult = runCatching { App.getInst().iv }
                val iv = encodeIvResult.getOrNull()
                // Recorded before decrypting, so the log still describes the input when decryption
                // throws or returns nothing.
                diagnostics?.recordCipherInput(dataStr, key, iv)
                val decodeAppResult = runCatching { CipherUtil.getDataFromAES(dataStr, key, iv) }
                // A thrown decryption error is marked unknown_exception; decrypt_failed is kept
                // for a null or blank plaintext.
                if (decodeAppResult.isFailure) {
                    diagnostics?.markFailure(
                        PARSE_FAILURE_UNKNOWN_EXCEPTION,
                        decodeAppResult.exceptionOrNull()
                    )
                    return null
                }
                dataStr = decodeAppResult.getOrNull()
                if (dataStr == null || dataStr.isBlank()) {
                    diagnostics?.markFailure(PARSE_FAILURE_DECRYPT_FAILED)
                    if (diagnostics == null) {
                        Logger.error("aes decode error")
                    }
                    return null
                }
            } else {
                diagnostics?.markFailure(PARSE_FAILURE_DATA_MISSING)
                if (diagnostics == null) {
                    Logger.info("dataStr empty")
                }
            }

            val result = WebResult<T>()
            result.retCode = resultStep1Opt.retCode
            // When String is requested the decrypted text is returned as is; the unchecked cast
            // holds because tClass is String.
            if (String::class.java == tClass) {
                result.data = dataStr as T
            } else {
                val dataT: T?
                try {
                    dataT = Gson().fromJson(dataStr, tClass)
                } catch (e: Exception) {
                    diagnostics?.markFailure(PARSE_FAILURE_DATA_JSON_PARSE_FAILED, e)
                    if (diagnostics == null) {
                        Logger.error("data json parse error:" + e.javaClass.simpleName)
                    }
                    return null
                }
                result.data = dataT
            }
            return result
        } catch (e: Exception) {
            diagnostics?.markFailure(PARSE_FAILURE_UNKNOWN_EXCEPTION, e)
            Logger.error("app encrypted parse exception:" + e.javaClass.simpleName)
            return null
        }
    }

    fun buildDiagnostics(
        urlIn: String?,
        requestContext: UrlBean?,
        elapsedMs: Long?
    ): ParseDiagnostics {
        val urlWithParamsResult = runCatching {
            UrlLogHelper.getUrlStringRobustly(urlIn, requestContext)
        }
        val urlStrWithParams = urlWithParamsResult.getOrNull()
        // Prefers the path from the URL with parameters; if that masks to "unknown", the bare
        // urlIn is tried instead.
        val safePath = sanitizePath(urlStrWithParams).takeUnless { it == "unknown" }
            ?: sanitizePath(urlIn)
        val contextIdResult = runCatching { requestContext?.id }
        return ParseDiagnostics(
            safePath = safePath,
            contextId = contextIdResult.getOrNull(),
            elapsedMs = elapsedMs
        )
    }

    fun logDiagnosticsIfNeeded(
        parseResult: WebResult<*>?,
        diagnostics: ParseDiagnostics
    ) {
        //正常处理不打印
        if (parseResult == null || parseResult.retCode != 1 || diagnostics.parseFailure != null) {
            // Logs when the result is null, its retCode is not 1, or any failure was recorded, so
            // retCode 1 with data_missing is still logged.
            Logger.warn("appEncrypted parse,retCode:${parseResult?.retCode},${diagnostics.toSafeLogString()}")
        }
    }

    /**
     * Whitelist used by markFailure.
     */
    private val allowedParseFailures = setOf(
        PARSE_FAILURE_OUTER_JSON_PARSE_FAILED,
        PARSE_FAILURE_DATA_MISSING,
        PARSE_FAILURE_DECRYPT_FAILED,
        PARSE_FAILURE_DATA_JSON_PARSE_FAILED,
        PARSE_FAILURE_BUSINESS_RET_CODE,
        PARSE_FAILURE_UNKNOWN_EXCEPTION
    )
    /**
     * Used with matches, so the whole segment must fit. Numeric is tested first, so "123456789012"
     * becomes {id} while "a1b2c3d4e5f6" becomes {hex}; 24 or more word characters become
     * {segment}.
     */
    private val numericPathSegmentPattern = Regex("""\d{4,}""")
    private val hexPathSegmentPattern = Regex("""[0-9a-fA-F]{12,}""")
    private val longOpaquePathSegmentPattern =
        Regex("""[0-9a-zA-Z_-]{24,}""")
    /**
     * Compared in lower case; the name itself is kept and only the segment after it is redacted.
     */
    private val sensitivePathSegmentNames = setOf(
        "token",
        "session",
        "sessionid",
        "jsessionid",
        "authorization",
        "auth",
        "userid",
        "user_id",
        "uid",
        "phone",
        "phonenum"
    )

    private fun sanitizePath(urlOrPath: String?): String {
        val trimmed = urlOrPath?.trim().orEmpty()
        if (trimmed.isBlank() || trimmed == "null") {
            return "unknown"
        }
        val path = trimmed.substringBefore(",").trim()
        if (path.isBlank() || path == "null") {
            return "unknown"
        }
        val rawPath = runCatching { URI(path).rawPath }.getOrNull()?.takeIf { it.isNotBlank() }
            ?: if (path.startsWith("/")) path.substringBefore("?").substringBefore("#") else ""
        if (rawPath.isBlank()) {
            return "unknown"
        }
        return maskPathSegments(if (rawPath.startsWith("/")) rawPath else "/$rawPath")
    }

    /**
     * Splitting "/a/b" yields a blank first segment that is kept, so joining restores the leading
     * slash.
     */
    private fun maskPathSegments(path: String): String {
        // the segment following a sensitive name is redacted
        var maskNext = false
        return path.split("/").joinToString("/") { segment ->
            val normalizedSegment = segment.lowercase(Locale.ROOT)
            when {
                // Blank segments are passed through before the maskNext check, so in "token//x"
                // the "x" is still redacted.
                segment.isBlank() -> segment
                // Checked before the sensitive-name test, so in "token/uid/5" "uid" is redacted
                // and does not arm masking of "5", which stays as is because it is under four
                // digits.
                maskNext -> {
                    maskNext = false
                    "<redacted>"
                }

                normalizedSegment in sensitivePathSegmentNames -> {
                    maskNext = true
                    segment
                }

                segment.matches(numericPathSegmentPattern) -> "{id}"
                segment.matches(hexPathSegmentPattern) -> "{hex}"
                segment.matches(longOpaquePathSegmentPattern) -> "{segment}"
                else -> segment
            }
        }.takeIf { it.isNotBlank() } ?: "unknown"
    }

    /**
     * First 16 hex characters (64 bits) of the SHA-256 of the UTF-8 text, enough to compare
     * payloads across logs without printing them.
     */
    private fun shortSha256(value: String?): String? {
        if (value == null) return null
        return runCatching {
            MessageDigest.getInstance("SHA-256")
                .digest(value.toByteArray(Charsets.UTF_8))
                .joinToString(separator = "") { byte -> "%02x".format(byte) }
                .take(16)
        }.getOrNull()
    }

    class ParseDiagnostics(
        safePath: String? = null,
        contextId: Long? = null,
        var elapsedMs: Long? = null
    ) {
        /**
         * "unknown" is kept as is; any other value, including null and an already masked path,
         * goes through sanitizePath again, so a raw URL passed here is also masked.
         */
        val safePath = safePath.takeIf { it == "unknown" } ?: sanitizePath(safePath)
        val contextId = contextId?.toString()
        var httpCode: Int? = null
        var retCode: Int? = null
        var parseFailure: String? = null
            private set
        var exceptionSimpleName: String? = null
            private set
        var encryptedDataLength: Int? = null
            private set
        var encryptedDataDigest: String? = null
            private set
        var keyPresent: Boolean? = null
            private set
        var keyLength: Int? = null
            private set
        var ivPresent: Boolean? = null
            private set
        var ivLength: Int? = null
            private set

        /**
         * The first reason wins and later calls cannot overwrite it; the exception name is
         * likewise the first non-null one, which may come from a later call than the reason.
         */
        fun markFailure(reason: String, throwable: Throwable? = null) {
            if (parseFailure == null) {
                parseFailure = if (reason in allowedParseFailures) {
                    reason
                } else {
                    PARSE_FAILURE_UNKNOWN_EXCEPTION
                }
            }
            if (exceptionSimpleName == null) {
                exceptionSimpleName = throwable?.javaClass?.simpleName
            }
        }

        /**
         * Keeps only lengths, presence flags and a short digest; the key, IV and ciphertext
         * themselves are not stored.
         */
        fun recordCipherInput(encryptedData: String?, key: String?, iv: String?) {
            encryptedDataLength = encryptedData?.length
            encryptedDataDigest = shortSha256(encryptedData)
            keyPresent = !key.isNullOrBlank()
            keyLength = key?.length
            ivPresent = !iv.isNullOrBlank()
            ivLength = iv?.length
        }

        /**
         * parseFailure and path are always printed, and other fields only when set, e.g.
         * "parseFailure=decrypt_failed,path=/api/{id},httpCode=200,retCode=1".
         */
        fun toSafeLogString(): String {
            return listOfNotNull(
                "parseFailure=${parseFailure ?: "null"}",
                "path=$safePath",
                contextId?.let { "contextId=$it" },
                httpCode?.let { "httpCode=$it" },
                retCode?.let { "retCode=$it" },
                elapsedMs?.let { "elapsedMs=$it" },
                encryptedDataLength?.let { "dataLength=$it" },
                encryptedDataDigest?.let { "dataSha256=$it" },
                keyPresent?.let { "keyPresent=$it" },
                keyLength?.let { "keyLength=$it" },
                ivPresent?.let { "ivPresent=$it" },
                ivLength?.let { "ivLength=$it" },
                exceptionSimpleName?.let { "exception=$it" }
            ).joinToString(",")
        }
    }
}
