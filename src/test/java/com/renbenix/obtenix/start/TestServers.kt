package com.renbenix.obtenix.start

import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttServerStorage
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttSessionManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie
import standin.backend.BackendServer
import standin.broker.MosquittoBroker

/** Mosquitto and the backend replacement (given that broker) on loopback, the app pointed at them. */
object TestServers {
    lateinit var broker: MosquittoBroker
        private set

    /** [pointApp] sets the app's server address; it needs the app's preferences. */
    @JvmStatic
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

    /** Drops the app's MQTT, broker list, login session and cookie. */
    fun forgetSession() {
        MqttUtil.stopMqtt()
        MqttServerStorage.mqttServerUriList = null
        MqttSessionManager.forceResetMqttSession()
        XjbLoginManager.clearLoginSession()
        AppUserContext.getInstance().setUserMe(null)
        XjbRequestCookie.clearCookie()
        QmSessionStorage.clearSessionId()
    }

    @JvmStatic
    fun stop() {
        BackendServer.stop()
        broker.stop()
    }
}
