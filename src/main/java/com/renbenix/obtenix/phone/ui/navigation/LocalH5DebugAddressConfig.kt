/*
 * Validates debug H5 origins, reduces them to scheme, host and optional port, and derives a
 * host:port label for logs.
 */
package com.renbenix.obtenix.phone.ui.navigation

import java.net.URI

object LocalH5DebugAddressConfig {

    const val DEFAULT_ORIGIN: String = "http://192.168.1.102:28057"

    private const val INVALID_HOST_FOR_LOG: String = "invalid"

    fun normalizeOrigin(input: String?): String? {
        // Null, empty and whitespace-only input all give null.
        val trimmed = input?.trim().orEmpty()
        if (trimmed.isBlank()) {
            return null
        }

        return try {
            val uri = URI(trimmed)
            val scheme = uri.scheme?.lowercase()
            val host = uri.host

            if (scheme != "http" && scheme != "https") {
                null
            } else if (host.isNullOrBlank()) {
                null
            } else {
                buildString {
                    append(scheme)
                    append("://")
                    append(host)

                    // URI.port is -1 when absent, so a port is appended only when the input had
                    // one.
                    if (uri.port >= 0) {
                        append(":")
                        append(uri.port)
                    }
                }
            }
        } catch (_: Exception) {
            // Input that URI cannot parse also gives null.
            null
        }
    }

    fun hostForLog(origin: String?): String {
        val normalizedOrigin = normalizeOrigin(origin) ?: return INVALID_HOST_FOR_LOG

        return try {
            val uri = URI(normalizedOrigin)
            val host = uri.host ?: return INVALID_HOST_FOR_LOG

            if (uri.port >= 0) {
                "$host:${uri.port}"
            } else {
                host
            }
        } catch (_: Exception) {
            INVALID_HOST_FOR_LOG
        }
    }
}
