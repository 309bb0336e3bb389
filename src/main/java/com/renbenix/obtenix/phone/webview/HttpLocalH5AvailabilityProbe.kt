/*
 * Checks whether a local H5 page is reachable with a single HTTP GET that has short timeouts and
 * does not follow redirects. Each outcome maps to a LocalH5ProbeResult. A page counts as available
 * only if it returns a 2xx status and at least one body byte.
 */
package com.renbenix.obtenix.phone.webview

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL

class HttpLocalH5AvailabilityProbe(
    private val connectTimeoutMs: Int = 400,
    private val readTimeoutMs: Int = 400
) : LocalH5AvailabilityProbe {

    override fun probe(url: String): LocalH5ProbeResult {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = connectTimeoutMs
            connection.readTimeout = readTimeoutMs
            connection.useCaches = false
            // With redirects off, a 3xx reply falls into the status check below and fails as
            // HTTP_STATUS.
            connection.instanceFollowRedirects = false

            val statusCode = connection.responseCode
            if (statusCode !in 200..299) {
                return LocalH5ProbeResult.failure(
                    reason = LocalH5FailureReason.HTTP_STATUS,
                    statusCode = statusCode
                )
            }
            // Reads at most one byte. read returns -1 at end of stream, so an empty 2xx body
            // yields EMPTY_BODY.
            val firstByteRead = connection.inputStream.use { responseStream ->
                responseStream.read(ByteArray(1))
            }
            return if (firstByteRead > 0) {
                LocalH5ProbeResult.success()
            } else {
                LocalH5ProbeResult.failure(
                    reason = LocalH5FailureReason.EMPTY_BODY
                )
            }
        } catch (_: SocketTimeoutException) {
            return LocalH5ProbeResult.failure(
                reason = LocalH5FailureReason.TIMEOUT
            )
        } catch (_: IOException) {
            return LocalH5ProbeResult.failure(
                reason = LocalH5FailureReason.IO_EXCEPTION
            )
        } catch (_: Exception) {
            return LocalH5ProbeResult.failure(
                reason = LocalH5FailureReason.EXCEPTION
            )
        } finally {
            // Runs on every path, including the early returns.
            connection?.disconnect()
        }
    }
}
