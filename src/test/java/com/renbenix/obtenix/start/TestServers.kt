package com.renbenix.obtenix.start

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import standin.backend.BackendServer
import standin.broker.MosquittoBroker

/** Mosquitto and the backend replacement (given that broker) on loopback, the app pointed at them. */
object TestServers {
    lateinit var broker: MosquittoBroker
        private set

    /** [pointApp] sets the app's server address; it needs the app's preferences. */
    @JvmStatic
    @JvmOverloads
    fun start(pointApp: Boolean = true): MosquittoBroker {
        broker = MosquittoBroker.start()
        BackendServer.start(0, 0, broker.host, broker.port)
        if (pointApp) pointApp()
        return broker
    }

    @JvmStatic
    fun pointApp() {
        ServerAddressStorage.init(null, BaseAppConfigBean().apply {
            serverHostName = BackendServer.host()
            serverHttpPort = BackendServer.port()
            serverQm2HttpsPort = BackendServer.tlsPort()
        })
    }

    @JvmStatic
    fun stop() {
        BackendServer.stop()
        broker.stop()
    }
}
