package com.renbenix.obtenix.start

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.obtenix.qmsdk.SdkContext
import com.renbenix.common.bean.UserInfo
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttServerStorage
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttSessionManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.InitSession
import com.renbenix.obtenix.kmp.common.api.c2s.InitSessionResult
import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.util.JsonUtils
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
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
     * The app's own server setting names the backend replacement (the app's server and its shop
     * URL). Every other web host that the code names (UrlsConnectivity's public sites, whose Date
     * the MQTT start waits for) is reached through a proxy on loopback, [publicWeb]; the MQTT
     * sockets go direct.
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
            shopServerUrl = BackendServer.url()
        })
        // The broker is looked up again from this backend: a lookup that a login started in the
        // test before can answer after that test's forgetSession and leave its stopped broker here.
        MqttServerStorage.mqttServerUriList = null
        MqttContextManager.clearSelectedMqttServer()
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

    /** Session, one-key sign-in with a token the server issued, the user stored as the app keeps it. */
    fun signIn(phone: String): UserInfo = runBlocking {
        val init = InitSession().apply {
            encrypt_type = 1
            key = AppCustomEncryptManager.aceRsaEncrypt(App.getInst().key)
            iv = AppCustomEncryptManager.aceRsaEncrypt(App.getInst().iv)
        }
        val url = ServerAddressStorage.getAppServerUrl() + "/app/init"
        val response = RequestClientFactory.getHttpRequestClient()
            .doPost(url, mapOf("init_info" to JsonUtils.objectToJson(init)!!), UrlBean.buildDefaultSuspendRequestContext(url))
        QmSessionStorage.sessionId = XjbAppEncryptedResultSuspendUtil.parseResponse(response, InitSessionResult::class.java)!!.data!!.SessionId!!
        val signedIn = Qm2HttpsRequestUtil.doPostWithQm2Https("/web/api/qmauth/unified/authentication/login",
            UnifiedLoginResult::class.java, null, mapOf("tokenType" to "aliyunsdk",
                "identity" to JsonUtils.objectToJson(LoginInfo("1.0", "1.0"))!!,
                "secret" to BackendServer.get().issueFusionToken(phone)))!!
        assertEquals(1, signedIn.retCode)
        val record = UserInfoRequestService().requestUserInfoGetSuspend()!!.data!!
        val me = JsonUtils.jsonToBean(JsonUtils.objectToJson(record)!!, UserInfo::class.java)!!
        AppUserContext.getInstance().setUserMe(me)
        me
    }

    /** Signed in with MQTT on, as XjbLoginManager goes on after a login. */
    fun startSession(phone: String): UserInfo {
        val me = signIn(phone)
        MqttUtil.subscribe(me.topic_tome!!)
        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
        val deadline = System.currentTimeMillis() + 15_000
        while (!MqttUtil.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue("connected", MqttUtil.isConnected())
        return me
    }


    /** The phone is online: Robolectric's default network lacks the INTERNET capability LoginFragment checks. */
    fun networkOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
    }

    /** Runs the main looper (and its clock) until [probe] gives something other than null or false. */
    fun <T : Any> waitForMain(what: String, probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val found = probe()
            if (found != null && found != false) return found
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

}
