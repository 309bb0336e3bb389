/*
 * Times one TCP connect to the host and port found in a server's uri and writes the milliseconds
 * into its PingIceServerBean. ping starts a Connector thread, then suspends on a
 * CompletableDeferred that the thread completes once the connect succeeds, either at once or later
 * through a Selector. After that, finish stops and joins the thread, and Target copies the
 * measured time into the bean. A failed lookup or connect never completes the deferred, so such a
 * ping ends only when the caller cancels it.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.log.Logger
import com.renbenix.plugin.substitute.common.PingIceServerBean
import kotlinx.coroutines.CompletableDeferred
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.util.regex.Pattern

class PingSuspend {

    companion object {
        /**
         * PingSortServerTask uses this both as its timeout in milliseconds and as each bean's
         * preset time, and updatePingTimeResult falls back to the same 500.
         */
        const val DEFAULT_FAIL_TIME_DURATION = 500
    }

    private val DEFAULT_PORT = 34708

    /**
     * 匹配形如 turn:host:port 的Url，取出其中的端口号
     */
    private val turnUrlPortPattern = Pattern.compile("[^:]+:[^:]+:(\\d+)")

    /**
     * Created anew at the start of each ping and completed from the Connector thread through
     * completeDeferred. A second complete call is ignored.
     */
    private lateinit var completableDeferred: CompletableDeferred<Unit>

    /**
     * Ping suspension
     */
    suspend fun ping(bean: PingIceServerBean) {
        completableDeferred = CompletableDeferred()
        Logger.info("ping: ${bean.iceServer.uri}, $completableDeferred")
        var connector: Connector? = null
        try {
            Logger.info("target: ${bean.iceServer.uri}")
            //根据bean中ip地址来针对不同服务器ping
            connector = Connector(bean)
            // Starting the thread returns at once, while host lookup, connect and timing all run
            // on that thread. If the Connector cannot be built, the error is logged and the await
            // below still runs.
            connector.start()
        } catch (x: Exception) {
            x.printStackTrace()
            Logger.error("ping ping:${x.message}")
        }
        Logger.info("ping await")
        try {
            completableDeferred.await()
            Logger.info("ping finish: ${bean.iceServer.uri}, $completableDeferred")
        } finally {
            // Runs even if the wait is cancelled. The loop is then only told to stop, not waited
            // for, so a slow host lookup cannot hold the caller, and the bean keeps its preset time.
            if (completableDeferred.isCompleted) connector?.finish() else connector?.shutdown()
        }
    }

    private fun getIPOnly(uri: String?): String {
        if (uri == null) {
            return ""
        }
        // "turn:host:3478" gives "host"; without a second colon, "turn:host" gives "host", which
        // then gets DEFAULT_PORT.
        val s = uri.substring(uri.indexOf(":") + 1)
        val end = s.indexOf(":")
        val ip = if (end < 0) s else s.substring(0, end)
        return ip
    }

    /**
     * 获取Url的中的端口号
     */
    private fun getPortOnly(uri: String?): Int {
        if (uri == null) {
            return DEFAULT_PORT
        }
        try {
            val matcher = turnUrlPortPattern.matcher(uri)
            if (matcher.find() && matcher.groupCount() > 0) {
                return matcher.group(1).toInt()
            }
        } catch (ex: Exception) {
            Logger.error("ex:${ex.message};$uri")
            ex.printStackTrace()
        }
        return DEFAULT_PORT
    }

    inner class Connector(
        val bean: PingIceServerBean
    ) : Thread() {

        @Volatile
        private var shutdown = false
        private var sel: Selector = Selector.open()
        private var tt: Target? = null

        init {
            setName("Connector")
        }

        override fun run() {
            this.tt = Target(bean)
            connect()

            while (true) {
                try {
                    // select() blocks until the connect is ready or shutdown calls wakeup. A
                    // wakeup that comes before select makes the next select return at once, so a
                    // stop request is not lost. Exceptions are logged and the loop runs again.
                    if (sel.select() > 0) processSelectedKeys()
                    processPendingTargets()
                    if (shutdown) {
                        sel.close()
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.error("ping select：${e.message}")
                }
            }
        }

        private fun processPendingTargets() {
            try {
                // Runs on every pass. Registering a channel that is already registered only
                // updates its interest set and attachment, while a closed channel throws, which is
                // caught and stored as failure.
                tt?.channel?.register(sel, SelectionKey.OP_CONNECT, tt)
            } catch (e: Exception) {
                tt?.channel?.close()
                tt?.failure = e
                if (e.message != null) Logger.error("ping register：${e.message}")
            }
        }

        fun processSelectedKeys() {
            val it: MutableIterator<*> = sel.selectedKeys().iterator()
            while (it.hasNext()) {
                val sk = it.next() as SelectionKey
                it.remove()
                val tt = sk.attachment() as Target
                val sc = sk.channel() as SocketChannel

                try {
                    // For a pending non-blocking connect, finishConnect returns true once the
                    // connection is made and throws if it was refused, which lands in the catch
                    // below.
                    if (sc.finishConnect()) {
                        sk.cancel()

                        tt.connectFinish = System.currentTimeMillis()

                        completeDeferred()
                        sc.close()
                    }
                } catch (x: Exception) {
                    sc.close()
                    tt.failure = x
                    Logger.error("ping processSelectedKeys：${x.message}")
                }
            }
        }

        private fun completeDeferred() {
            completableDeferred.complete(Unit)
        }

        fun finish() {
            try {
                shutdown()
                // join waits for the loop to close the selector and exit before tt.finish reads
                // connectFinish.
                join()
                tt?.finish()
            } catch (e: Exception) {
                Logger.error("ping finish:${e.message}")
            }
        }

        fun shutdown() {
            shutdown = true
            sel.wakeup()
        }

        private fun connect() {
            var sc: SocketChannel? = null
            try {
                sc = SocketChannel.open()
                sc.configureBlocking(false)
                // On a non-blocking channel, connect returns true only when the connection is made
                // immediately. Otherwise the result arrives later as an OP_CONNECT key.
                val connected = sc.connect(tt?.address)
                tt?.channel = sc
                tt?.connectStart = System.currentTimeMillis()
                if (connected) {
                    tt?.connectFinish = tt?.connectStart ?: 0L
                    sc.close()
                    completeDeferred()
                } else {
                    sel.wakeup()
                }
            } catch (x: Exception) {
                try {
                    sc?.close()
                } catch (xx: Exception) {
                    Logger.error("ping sc.close()：${x.stackTraceToString()}")
                }

                tt?.failure = x
                Logger.error("ping open：${x.stackTraceToString()}")
            }
        }
    }

    inner class Target(
        server: PingIceServerBean
    ) {

        private var pingIceServer: PingIceServerBean = server
        var channel: SocketChannel? = null

        var connectStart: Long = 0
        var connectFinish: Long = 0
        var failure: Exception? = null
        var address: InetSocketAddress? = null

        init {
            try {
                val ip = getIPOnly(server.iceServer.uri)
                val port = getPortOnly(pingIceServer.iceServer.uri)
                // InetAddress.getByName resolves the host here, on the Connector thread. If that
                // fails, address stays null and failure holds the exception.
                address = InetSocketAddress(InetAddress.getByName(ip), port)
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
                failure = e
            }
        }

        fun finish() {
            updatePingTimeResult()
        }

        private fun updatePingTimeResult() {
            // With connectStart 1000 and connectFinish 1042, the bean gets 42. A connect that
            // never finished leaves connectFinish at 0, which gives 500.
            pingIceServer.time = when (connectFinish) {
                0L -> 500
                else -> (connectFinish - connectStart).toInt()
            }
        }
    }
}
