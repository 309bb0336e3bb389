package com.renbenix.obtenix.ui

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.common.c2s.RegistInfo
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlExitLifecycleController
import com.renbenix.obtenix.phone.rtc.RtcCallInitializer
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.phone.config.AppConfigInitializer
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginEventType
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.security.XjbPhoneSessionLoginObserver
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.RegisterRequestService
import com.renbenix.obtenix.phone.rtc.RtcNotificationRegistrationHelper
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.obtenix.qmsdk.SdkContext
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.backend.BackendServer
import standin.device.DeviceStandIn
import java.net.URL
import java.security.cert.X509Certificate
import java.time.Duration
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * C12 remote control of the device from its home card in MainActivity, with mosquitto, the backend
 * and the device stand-in on the WebRTC engine stand-in: the native way (a receive-only call of
 * way 4 on the call screen) and the web page that stands in when the gate says no.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class RemoteControlScreensTest {
    private val phone = "13800000121"
    private val serial = "QM-0121"
    private val deviceName = "Study box"
    private lateinit var me: IUserInfoCompatible
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        val app = RuntimeEnvironment.getApplication()
        // As MyApplication sets the call side up.
        SdkContext.init(app, null, RtcNotificationManager, XjbCallManager.getInstance(),
            CallSessionManager.getInstance(), App.getInst(), PreferenceUtil.getInstance())
        AppRTCContext.webrtcConfigXjbStorage = WebrtcConfigXjbStorageImpl.getInstance()
        RtcCallInitializer().init()
        for (ring in listOf(R.raw.c, R.raw.pushcallring, R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }
        val broker = TestServers.start()
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
        RtcNotificationRegistrationHelper.registerNotificationProcessors()
        OnlineStatusHelper.initOnlineStatusManager()
        HostInterfaceManager.setHostApplicationItf(object : com.renbenix.obtenix.plugin.HostApplicationImp() {
            override fun getApplication() = RuntimeEnvironment.getApplication()
        })
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
        FragmentControllerFactory.init(MasterFragmentController)
        CallFragmentManager.init(CallFragment::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

        val deviceId = BackendServer.get().addDevice(serial, deviceName)
        device = DeviceStandIn(broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", deviceName).start()
    }

    @After
    fun tearDown() {
        if (!CallSessionManager.isHungUp) XjbCallManager.hangupConnectedCall()
        AppConfig.phoneNativeUserRemoteControlEnabled = null
        XjbLoginManager.removeCallback(XjbLoginEventType.LOGIN_SUCCESS, XjbPhoneSessionLoginObserver::class.java)
        MasterFragmentController.removeAll()
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        device.stop()
        TestServers.stop()
    }

    /** Registered and logged in as LoginFragment does, the device bound and online, at this version. */
    private fun signedInWithDevice(deviceVersion: String): FriendInfo {
        BackendServer.get().setDeviceVersions(serial, deviceVersion, "4.0.2.0")
        runBlocking {
            XjbAppEncryptSessionManager.initSessionSuspend()
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/verify", String::class.java, null, "phonenum",
                mapOf("phonenum" to phone, "type" to "1"))
            RegisterRequestService().requestRegisterSuspend(RegistInfo().apply {
                user_tel = phone
                user_pwd = "secret-12"
                vcode = BackendServer.get().smsCodeSentTo(phone)
            })
            assertEquals(1, XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-12")!!.retCode)
        }
        me = AppUserContext.getUserMe()!!
        MqttUtil.subscribe(me.topic_tome!!)
        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
        assertTrue("connected", waitFor(20_000) { MqttUtil.isConnected() })
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        device.addFriend(me.id, "Me", me.topic_tome!!)
        val friend = runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
        ContactListManager.getInstance().setFriendList(listOf(friend))
        OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friend)
        assertTrue("device online", waitFor(10_000) { OnlineStatusManager.isFriendOnline(friend.friend_id) })
        return friend
    }

    /** MainActivity opens the home screen; the device card's Remote control button is tapped. */
    private fun tapRemoteControlOnTheCard(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen("the home screen") { current<NewPhoneMainFragment>() }
        screen("the device's card") { home.view?.takeIf { deviceName in texts(it) } }
        click(home.requireView(), R.id.btn_home_remote_control)
        return main
    }

    /** The call signals (2001) of this type that the device received, oldest first. */
    private fun callSignals(type: String): List<JsonObject> = device.received
        .filter { it.get("notify_type").asInt == 2001 }
        .map { JsonParser.parseString(it.get("msg").asString).asJsonObject }
        .filter { it.get("type").asString == type }

    @Test
    fun nativeRemoteControlFromTheCardConnectsThenExitEndsTheCallWithBye() {
        signedInWithDevice("4.2.0.0")
        tapRemoteControlOnTheCard()
        val call = screen("the remote control call screen") { current<CallFragment>() }
        // A receive-only call of way 4: the offer asks for the device's screen and sends nothing.
        val offer = screen("the offer at the device") { callSignals("offer").firstOrNull() }
        assertEquals(4, CallSessionManager.callOutWay)
        assertTrue(offer.toString(), offer.get("sdp").asString.contains("a=recvonly"))
        assertTrue("connected", waitFor(20_000) { CallSessionManager.isCallConnected })
        val root = call.requireView()
        screen("the remote control toolbar") { findShown(root, R.id.remote_control_toolbar) }
        // The voice talk toggle: the device is told to take the phone's voice.
        click(root, R.id.remote_control_call_container)
        assertTrue("voice talk on the device", waitFor(10_000) { device.isRemoteControlVoiceTalkOn })
        screen("voice talk on") { root.findViewById<TextView>(R.id.tv_remote_control_call)!!.takeIf { it.text == call.getString(R.string.remote_control_voice_talk_on) } }

        // Exit, confirmed: the call ends with a bye to the device and the home screen is back.
        val groupId = CallSessionManager.groupId
        click(root, R.id.remote_control_exit_container)
        val confirm = screen("the exit confirmation") { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick())
        assertTrue("bye", waitFor(10_000) { callSignals("bye").any { it.get("groupId").asString == groupId } })
        assertTrue("ended", waitFor(10_000) { CallSessionManager.isHungUp && !device.isInCall })
        screen("the home screen again") { current<NewPhoneMainFragment>() }
    }

    /** The app in the background during the session: two minutes later the session ends itself, and the screen tells it. */
    @Test
    fun nativeRemoteControlLeftInTheBackgroundEndsAfterItsTimeout() {
        signedInWithDevice("4.2.0.0")
        val main = tapRemoteControlOnTheCard()
        val call = screen("the remote control call screen") { current<CallFragment>() }
        screen("the remote control toolbar") { findShown(call.requireView(), R.id.remote_control_toolbar) }
        val groupId = CallSessionManager.groupId
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RemoteControlExitLifecycleController.BACKGROUND_TIMEOUT_MS))
        assertTrue("bye", waitFor(10_000) { callSignals("bye").any { it.get("groupId").asString == groupId } })
        assertTrue("ended", waitFor(10_000) { CallSessionManager.isHungUp && !device.isInCall })
        main.start().resume()
        screen("the auto-end result") { findShown(call.requireView(), R.id.remote_control_auto_end_result_container) }
    }

    /** The device's software is older than native remote control: the card opens the web page. */
    @Test
    fun olderDeviceGetsTheRemoteControlWebPage() {
        signedInWithDevice("3.7.0.0")
        tapRemoteControlOnTheCard()
        assertWebPageForTheDevice()
    }

    /**
     * The gate's switch: the server's config turns native remote control off, and a device new
     * enough for it still gets the web page; no call is placed.
     */
    @Test
    fun serverConfigSwitchingNativeOffSendsANewDeviceToTheWebPage() {
        BackendServer.get().setAnonymousConfig("APP_CONFIG_BEAN_JSON", """{"phoneNativeUserRemoteControlEnabled":"false"}""")
        AppConfigInitializer().init()
        XjbPhoneSessionLoginObserver.init()
        signedInWithDevice("4.2.0.0")
        assertTrue("the server's switch", waitFor(10_000) { AppConfig.phoneNativeUserRemoteControlEnabled == "false" })
        tapRemoteControlOnTheCard()
        assertWebPageForTheDevice()
        assertTrue(callSignals("offer").isEmpty())
    }

    private fun assertWebPageForTheDevice() {
        val page = screen("the remote control web page") { current<WebShowPhoneFragment>() }
        val webView = page.requireView().findViewById<WebView>(R.id.webview)!!
        val url = screen("the page's address") { shadowOf(webView).lastLoadedUrl }
        assertTrue(url, url.contains("/userremotecontrol"))
        // No browser engine here: the page is fetched as the web view would ask for it.
        val html = fetchPage(url)
        assertTrue(html, "Remote control: $deviceName" in html && serial in html)
    }

    /** GET over the backend's TLS listener (its certificate is signed by the app's CA asset, not trusted by this JVM). */
}
