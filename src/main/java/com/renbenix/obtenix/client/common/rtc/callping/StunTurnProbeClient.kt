/*
 * Measures one STUN/TURN server over UDP by sending STUN Binding requests and reducing the replies
 * to a summary of sent and received counts, average RTT, jitter, loss and per-packet outcomes.
 * probe sends a first request without credentials. A 401 or 438 reply that carries realm and nonce
 * switches the remaining requests to long-term-credential requests, and a 438 inside the loop gets
 * one retry with the new nonce. sendAndReceive runs each single exchange and turns timeouts,
 * unparsable replies, transaction ID mismatches and failed integrity checks into
 * StunResponse.Error values. The first recorded error reason stops any further requests.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.log.Logger
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StunTurnProbeClient : TurnProbeClient {

    /**
     * 对单个 TURN server 执行 STUN 探测（java.net 实现）
     */
    override suspend fun probe(
        target: TurnProbeTarget,
        username: String?,
        password: String?,
        packetCount: Int,
        timeoutMs: Int
    ): TurnProbeTargetResult = withContext(Dispatchers.IO) {
        // One entry per answered exchange that is counted. An auth challenge on the first request
        // adds no entry, and neither does a challenge missing realm or nonce.
        val results = mutableListOf<TurnProbePacketResult>()
        // Counts Success replies only and feeds both the loss rate and how many requests are still
        // owed.
        var successes = 0
        // Holds the first failure reason. Once it is set, later loop iterations send nothing.
        var error: String? = null
        // Stores RTTs in send order, because jitter compares neighbouring values.
        val rttsForJitter = mutableListOf<Long>()

        try {
            val address = InetAddress.getByName(target.host)
            // The socket is closed by use even when an exception escapes. All requests share the
            // socket, so replies return to the same local port.
            DatagramSocket().use { socket ->
                socket.soTimeout = timeoutMs

                // 生成首包 Transaction ID
                val transactionId = StunMessageCodec.randomTransactionId()
                var realm: String? = null
                var nonce: String? = null
                var authNeeded = false
                val initialRequest = StunMessageCodec.buildBindingRequest(
                    transactionId = transactionId,
                    username = null,  // 首包不带认证（只为探测）
                    realm = null,
                    nonce = null,
                    key = null
                )
                val initialResponse = sendAndReceive(
                    socket = socket,
                    address = address,
                    port = target.port,
                    request = initialRequest,
                    timeoutMs = timeoutMs,
                    expectedTransactionId = transactionId,
                    key = null
                )
                when (initialResponse) {
                    is StunResponse.Success -> {
                        results.add(TurnProbePacketResult(true, initialResponse.rttMs, null))
                        rttsForJitter.add(initialResponse.rttMs)
                        successes += 1
                    }
                    is StunResponse.Error -> {
                        // 401 and 438 are treated as an auth challenge, not as a failed packet.
                        // The challenge still does not count toward successes, so every requested
                        // packet is then sent with credentials.
                        if (initialResponse.errorCode == 401 || initialResponse.errorCode == 438) {
                            realm = initialResponse.realm
                            nonce = initialResponse.nonce
                            if (realm.isNullOrEmpty() || nonce.isNullOrEmpty()) {
                                error = "auth_params_missing"
                            } else {
                                authNeeded = true
                            }
                        } else {
                            error = initialResponse.reason
                            results.add(TurnProbePacketResult(false, null, initialResponse.reason))
                        }
                    }
                }

                // Null username or password become empty strings here, so a key is still built
                // when credentials are absent.
                val longTermKey = if (authNeeded && realm != null) {
                    StunMessageCodec.buildLongTermKey(username.orEmpty(), realm, password.orEmpty())
                } else {
                    null
                }
                // packetCount below 1 is treated as 1. Example: with packetCount 4, an anonymous
                // success leaves 3 requests. An auth challenge leaves all 4, so 5 datagrams go out
                // in total.
                val remaining = maxOf(1, packetCount) - successes
                repeat(remaining) {
                    // return@repeat only ends this iteration, so the remaining iterations run but
                    // do nothing.
                    if (error != null) {
                        return@repeat
                    }
                    val txId = StunMessageCodec.randomTransactionId()
                    // Requests are signed only when the first reply was a valid challenge.
                    // Otherwise the server accepted anonymous requests and they stay anonymous.
                    val request = if (authNeeded && realm != null && nonce != null && longTermKey != null) {
                        StunMessageCodec.buildBindingRequest(
                            transactionId = txId,
                            username = username,
                            realm = realm,
                            nonce = nonce,
                            key = longTermKey
                        )
                    } else {
                        StunMessageCodec.buildBindingRequest(
                            transactionId = txId,
                            username = null,
                            realm = null,
                            nonce = null,
                            key = null
                        )
                    }
                    var response = sendAndReceive(
                        socket = socket,
                        address = address,
                        port = target.port,
                        request = request,
                        timeoutMs = timeoutMs,
                        expectedTransactionId = txId,
                        key = longTermKey
                    )
                    // A 438 in the loop means the nonce went stale. The new nonce is kept for
                    // later iterations and the request is retried exactly once under a fresh
                    // transaction ID.
                    if (response is StunResponse.Error &&
                        response.errorCode == 438 &&
                        response.nonce != null &&
                        longTermKey != null
                    ) {
                        nonce = response.nonce
                        val retryTxId = StunMessageCodec.randomTransactionId()
                        val retryRequest = StunMessageCodec.buildBindingRequest(
                            transactionId = retryTxId,
                            username = username,
                            realm = realm,
                            nonce = nonce,
                            key = longTermKey
                        )
                        response = sendAndReceive(
                            socket = socket,
                            address = address,
                            port = target.port,
                            request = retryRequest,
                            timeoutMs = timeoutMs,
                            expectedTransactionId = retryTxId,
                            key = longTermKey
                        )
                    }
                    when (response) {
                        is StunResponse.Success -> {
                            results.add(TurnProbePacketResult(true, response.rttMs, null))
                            rttsForJitter.add(response.rttMs)
                            successes += 1
                        }
                        is StunResponse.Error -> {
                            results.add(TurnProbePacketResult(false, null, response.reason))
                            // Keeps the earliest reason, so the summary names the first failure
                            // and not the last.
                            if (error == null) {
                                error = response.reason
                            }
                        }
                    }
                }
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and UnknownHostException are subclasses of IOException, so
            // they must be caught before it. Anything counted before the exception stays in
            // results and successes.
            error = "timeout"
        } catch (e: UnknownHostException) {
            error = "dns_failed"
        } catch (e: IOException) {
            error = "io_error"
        } catch (e: Exception) {
            Logger.error("turn_probe_selector unexpected:${e.message}")
            error = "unexpected"
        }

        // Matches the clamp used for remaining, so the reported count equals the counted requests
        // and does not include the auth challenge.
        val packetCountSafe = maxOf(1, packetCount)
        val avgRtt = if (rttsForJitter.isEmpty()) {
            null
        } else {
            // Example: RTTs 10 and 13 average 11.5, which rounds to 12.
            rttsForJitter.average().roundToLong()
        }
        // Example: packetCount 4 with 3 successes gives a loss of 0.25. Any failure or early stop
        // counts as lost.
        val lossRate = if (packetCountSafe > 0) {
            (packetCountSafe - successes).toDouble() / packetCountSafe.toDouble()
        } else {
            1.0
        }
        TurnProbeTargetResult(
            target = target,
            sent = packetCountSafe,
            received = successes,
            rttAvgMs = avgRtt,
            jitterMs = computeJitter(rttsForJitter),
            loss = lossRate,
            errorSummary = error,
            packetResults = results
        )
    }

    /**
     * Returns the mean absolute difference between consecutive RTTs. Example: 10, 14, 11 give
     * deltas 4 and 3, a mean of 3.5, rounded to 4. One sample gives 0, and no samples give null.
     */
    private fun computeJitter(rtts: List<Long>): Long? {
        if (rtts.size < 2) return if (rtts.isEmpty()) null else 0L
        val deltas = rtts.zipWithNext { a, b -> abs(a - b) }
        return deltas.average().roundToLong()
    }

    /**
     * The send happens outside the try, so a send failure throws to probe's catch blocks. Only
     * receive-side failures become an Error value.
     */
    private fun sendAndReceive(
        socket: DatagramSocket,
        address: InetAddress,
        port: Int,
        request: ByteArray,
        timeoutMs: Int,
        expectedTransactionId: ByteArray,
        key: ByteArray?
    ): StunResponse {
        val packet = DatagramPacket(request, request.size, address, port)
        // Timing starts before the send, so the RTT includes the send call.
        val start = System.nanoTime()
        socket.send(packet)

        // Datagrams longer than 2048 bytes are cut to the buffer size before parsing.
        val receiveBuffer = ByteArray(MAX_PACKET_SIZE)
        val receivePacket = DatagramPacket(receiveBuffer, receiveBuffer.size)
        return try {
            socket.soTimeout = timeoutMs
            socket.receive(receivePacket)
            // Integer division truncates nanoseconds to milliseconds. Example: 12,700,000 ns
            // becomes 12 ms.
            val rtt = (System.nanoTime() - start) / 1_000_000
            val parsed = StunMessageCodec.parseMessage(receiveBuffer, receivePacket.length)
                ?: return StunResponse.Error(reason = "invalid_response", errorCode = null, realm = null, nonce = null)
            // A late reply to an earlier transaction fails this exchange instead of being skipped
            // while waiting for the right one.
            if (!Arrays.equals(parsed.transactionId, expectedTransactionId)) {
                return StunResponse.Error(reason = "transaction_mismatch", errorCode = null, realm = null, nonce = null)
            }
            // Integrity is checked only when a key was used and the reply carries the attribute.
            // Replies without it are accepted unchecked.
            if (key != null && parsed.hasMessageIntegrity) {
                val valid = StunMessageCodec.validateMessageIntegrity(receiveBuffer, receivePacket.length, key)
                if (!valid) {
                    return StunResponse.Error(
                        reason = "hmac_invalid",
                        errorCode = null,
                        realm = parsed.realm,
                        nonce = parsed.nonce
                    )
                }
            }
            // The error reason embeds the code, for example error_401. probe reads errorCode, not
            // this string, to detect challenges.
            when (parsed.type) {
                // Binding Success Response
                0x0101 -> StunResponse.Success(rttMs = rtt)
                // Binding Error Response
                0x0111 -> StunResponse.Error(
                    reason = "error_${parsed.errorCode ?: "unknown"}",
                    errorCode = parsed.errorCode,
                    realm = parsed.realm,
                    nonce = parsed.nonce
                )
                else -> StunResponse.Error(reason = "unexpected_type", errorCode = null, realm = parsed.realm, nonce = parsed.nonce)
            }
        } catch (e: SocketTimeoutException) {
            StunResponse.Error(reason = "timeout", errorCode = null, realm = null, nonce = null)
        } catch (e: IOException) {
            StunResponse.Error(reason = "io_error", errorCode = null, realm = null, nonce = null)
        }
    }

    /**
     * Error carries realm and nonce so probe can pick up an auth challenge or a refreshed nonce.
     */
    private sealed class StunResponse {
        data class Success(val rttMs: Long) : StunResponse()
        data class Error(
            val reason: String,
            val errorCode: Int?,
            val realm: String?,
            val nonce: String?
        ) : StunResponse()
    }

    companion object {
        /**
         * Sets the receive buffer size, which caps how much of a reply is parsed.
         */
        private const val MAX_PACKET_SIZE = 2048
    }
}
