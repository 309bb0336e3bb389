package com.renbenix.obtenix.start

import com.obtenix.qmsdk.SdkContext
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttServerStorage
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttSessionManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie
import com.renbenix.obtenix.qmsdk.common.util.App
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendServer
import standin.broker.MosquittoBroker

/** Mosquitto and the backend replacement (given that broker) on loopback, the app pointed at them. */
object TestServers {
    lateinit var broker: MosquittoBroker
        private set

    /** The contexts a plain test Application needs before the request and MQTT layers run. */
    fun initAppContexts() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationContext.init(app, null)
        PreferenceUtil.getInstance().init(app, FileStorageContext.getParentFileName())
        AppInfoContext.init(app, "test", AppEnd.APP_PLATFORM_PHONE, "")
        SdkContext.init(app, null, RtcNotificationManager, null, null, App.getInst(), PreferenceUtil.getInstance())
    }

    /** [pointApp] sets the app's server address; it needs the app's preferences. */
    @JvmStatic
    fun start(pointApp: Boolean = true): MosquittoBroker {
        broker = MosquittoBroker.start()
        BackendServer.start(0, 0, broker.host, broker.port)
        if (pointApp) pointApp()
        return broker
    }

    /** Stands in for the public web sites: each request gets an empty page with the current Date. */
    private val publicWeb: ServerSocket by lazy {
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { server ->
            thread(isDaemon = true, name = "public-web") {
                while (true) {
                    server.accept().use {
                        val head = it.getInputStream().bufferedReader()
                        while (!head.readLine().isNullOrEmpty()) continue
                        val date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                        it.getOutputStream().write("HTTP/1.1 200 OK\r\nDate: $date\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                    }
                }
            }
        }
    }

    /**
     * The app's own server setting names the backend replacement. Every other web host that the
     * code names (UrlsConnectivity's public sites, whose Date the MQTT start waits for) is reached
     * through a proxy on loopback, [publicWeb]; the MQTT sockets go direct.
     */
    @JvmStatic
    fun pointApp() {
        val web = InetSocketAddress(InetAddress.getLoopbackAddress(), publicWeb.localPort)
        val backend = BackendServer.host()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.scheme.startsWith("http") && uri.host != backend) listOf(Proxy(Proxy.Type.HTTP, web))
                else listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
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
