/*
 * Pulls the value of the "c" parameter out of scanned QR text, which may be a URL, a bare query,
 * or a percent-encoded value nested inside another parameter. extractCode wraps that lookup in an
 * AdminShareInviteResult. extractCodeOrNull trims the input and starts a recursive search over
 * query candidates, recursing into parameter values that look like queries and then into the
 * URL-decoded text. A visited set and a depth cap end the search.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

import java.net.URLDecoder

object AdminShareInviteQrParser {
    private const val PARAM_CODE = "c"
    /**
     * Recursion stops once depth exceeds 4, so levels 0 through 4 are searched.
     */
    private const val MAX_PARSE_DEPTH = 4

    fun extractCode(content: String?): AdminShareInviteResult<String> {
        val code = extractCodeOrNull(content)
        return if (code.isNullOrBlank()) {
            AdminShareInviteResult.failure(AdminShareInviteStatus.INVALID_QR_CONTENT)
        } else {
            AdminShareInviteResult.success(code)
        }
    }

    fun extractCodeOrNull(content: String?): String? {
        val raw = content?.trim().orEmpty()
        if (raw.isEmpty()) return null
        return extractCodeRecursive(text = raw, depth = 0, visited = linkedSetOf())
    }

    // Searches the query parts, then nested encoded values, then the URL-decoded text itself.
    private fun extractCodeRecursive(
        text: String,
        depth: Int,
        visited: MutableSet<String>,
    ): String? {
        // visited.add returns false for text already seen, so a decode that yields an earlier
        // string ends that branch instead of looping.
        if (depth > MAX_PARSE_DEPTH || text.isBlank() || !visited.add(text)) {
            return null
        }
        val candidates = parseCandidateQueries(text)
        for (candidate in candidates) {
            val parsed = parseQueryForCode(candidate)
            if (!parsed.code.isNullOrBlank()) {
                return parsed.code
            }
            for (nestedValue in parsed.nestedValues) {
                val nestedCode = extractCodeRecursive(nestedValue, depth + 1, visited)
                if (nestedCode != null) {
                    return nestedCode
                }
            }
        }
        val decoded = decode(text)
        if (decoded != text) {
            val decodedCode = extractCodeRecursive(decoded, depth + 1, visited)
            if (decodedCode != null) {
                return decodedCode
            }
        }
        return null
    }

    private fun parseCandidateQueries(text: String): List<String> {
        val candidates = mutableListOf<String>()
        val questionIndex = text.indexOf('?')
        if (questionIndex >= 0 && questionIndex + 1 < text.length) {
            candidates += text.substring(questionIndex + 1).substringBefore('#')
        }
        val hashIndex = text.indexOf('#')
        if (hashIndex >= 0 && hashIndex + 1 < text.length) {
            candidates += text.substring(hashIndex + 1)
        }
        if (text.contains("=")) {
            candidates += text
        }
        return candidates
            .distinct()
            .filter { it.isNotBlank() }
    }

    private fun parseQueryForCode(query: String): ParsedQuery {
        var code: String? = null
        val nestedValues = mutableListOf<String>()
        query.split('&')
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() && it.contains('=') }
            .forEach { pair ->
                val key = decode(pair.substringBefore('=')).trim()
                val value = decode(pair.substringAfter('=', "")).trim()
                // The first non-blank c is kept, and later c keys are ignored; a blank c can still
                // be replaced by a later one.
                if (key == PARAM_CODE && code.isNullOrBlank()) {
                    code = value
                }
                if (value.contains("=") || value.contains("%3D", ignoreCase = true)) {
                    nestedValues += value
                }
            }
        return ParsedQuery(code = code, nestedValues = nestedValues)
    }

    private fun decode(value: String): String {
        return try {
            URLDecoder.decode(value, Charsets.UTF_8.name())
        } catch (_: IllegalArgumentException) {
            value
        }
    }

    private data class ParsedQuery(
        val code: String?,
        val nestedValues: List<String>,
    )
}
