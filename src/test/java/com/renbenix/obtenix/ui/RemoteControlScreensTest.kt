package com.renbenix.obtenix.ui

import android.Manifest
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlExitLifecycleController
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import java.time.Duration

/**
 * Remote control of the device from its home card in MainActivity, with mosquitto, the backend
 * and the device stand-in on the WebRTC engine stand-in: the native way (a receive-only call of
 * way 4 on the call screen) and the web page that stands in when the gate says no.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class RemoteControlScreensTest {
    private val phone = "13800000121"
    private val serial = "QM-0121"
    private val deviceName = "Study box"
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        val app = RuntimeEnvironment.getApplication()
        TestServers.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        for (ring in listOf(R.raw.c, R.raw.pushcallring, R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }
    }

    @After
    fun tearDown() {
        if (!CallSessionManager.isHungUp) XjbCallManager.hangupConnectedCall()
        AppConfig.phoneNativeUserRemoteControlEnabled = null
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        if (::device.isInitialized) device.stop()
        TestServers.stop()
    }

    /** The shared setUp step, the device's app at this version. */
    private fun signedInWithDevice(deviceVersion: String) {
        device = signedInWithDevice(phone, serial, deviceName, deviceVersion to "4.0.2.0").device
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

        // Back and home: the device is asked to go back, then to its home screen.
        click(root, R.id.remote_control_back_container)
        click(root, R.id.remote_control_home_container)
        assertTrue("back, home at the device", waitFor(10_000) { device.sessionControls == listOf("back", "home") })

        // Exit, confirmed: the call ends with a bye to the device and the home screen is back.
        val groupId = CallSessionManager.groupId
        click(root, R.id.remote_control_exit_container)
        val confirm = screen("the exit confirmation") { ShadowDialog.getLatestDialog() as? AlertDialog }
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE))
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
}
