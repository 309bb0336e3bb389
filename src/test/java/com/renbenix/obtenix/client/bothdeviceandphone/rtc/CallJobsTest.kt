package com.renbenix.obtenix.client.bothdeviceandphone.rtc

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obtenix.qmsdk.SdkContext
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.UserInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.api.ExternalQmCall
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.WebRTCIINotificationImpl
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.client.common.rtc.call.StartCallOutRenderTask
import com.renbenix.obtenix.client.common.rtc.callsignaling.RetryingSignalDeliveryEventType
import com.renbenix.obtenix.client.common.rtc.callsignaling.RetryingSignalDeliveryQueue
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.phone.rtc.RtcCallInitializer
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.webrtc.SurfaceViewRenderer
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * Calls with the device stand-in over mosquitto, on the WebRTC engine stand-in: placing a call
 * (offer 2001, the device's answer and candidate, connected), hanging up (bye), the history record
 * a finished call leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class CallJobsTest {
    private val phone = "13800000007"
    private var device: DeviceStandIn? = null

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        val app = RuntimeEnvironment.getApplication()
        // As MyApplication sets the call side up.
        SdkContext.init(app, null, RtcNotificationManager, XjbCallManager.getInstance(),
            CallSessionManager.getInstance(), App.getInst(), PreferenceUtil.getInstance())
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
        AppRTCContext.webrtcConfigXjbStorage = WebrtcConfigXjbStorageImpl.getInstance()
        RtcNotificationManager.addNotificationProcessor(2001, WebRTCIINotificationImpl())
        RtcCallInitializer().init()
        // The host has no media decoder: Robolectric's player is told the rings' length.
        for (ring in listOf(R.raw.c, R.raw.pushcallring, R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }
        TestServers.start()
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
    }

    @After
    fun tearDown() {
        // A call a test left open ends, so the next test's call finds the app free.
        if (!CallSessionManager.isHungUp) {
            XjbCallManager.hangupConnectedCall()
        }
        waitFor(10_000) { CallSessionManager.groupId.isEmpty() }
        TestServers.forgetSession()
        device?.stop()
        TestServers.stop()
    }

    private fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    /** Signed in, MQTT up, a bound device online and in the contact list. */
    private fun signedInWithDevice(serial: String): Pair<UserInfo, FriendInfo> {
        val me = TestServers.signIn(phone)
        MqttUtil.subscribe(me.topic_tome!!)
        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
        assertTrue("mqtt", waitFor(15_000) { MqttUtil.isConnected() })
        val deviceId = BackendServer.get().addDevice(serial, "Hall box")
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Hall box").start()
        val friend = runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
        ContactListManager.getInstance().setFriendList(listOf(friend))
        return me to friend
    }

    /** The call signals (2001) of this type that the device received, oldest first. */
    private fun callSignals(type: String): List<JsonObject> = device!!.received
        .filter { it.get("notify_type").asInt == 2001 }
        .map { JsonParser.parseString(it.get("msg").asString).asJsonObject }
        .filter { it.get("type").asString == type }

    /**
     * As PhoneStartCallFragmentHelper opens the call screen for a video call (way 1) and CallFragment
     * then starts it: the EGL base and the call's factory, the remote render, the invite.
     */
    private fun placeCall(friend: FriendInfo) {
        CallSessionManager.callOutWay = 1
        CallPeerListManager.addPeerInfo(friend)
        CallSessionManager.resetHangUpStatus()
        CallSessionManager.isCallOut = true
        val app = RuntimeEnvironment.getApplication()
        XjbCallManager.rootEglBase = SurfaceViewRendererHelper().createRootElgBase()
        XjbCallManager.initCall(app, 0, 0, null)
        val renderer = SurfaceViewRenderer(app)
        runBlocking { StartCallOutRenderTask(renderer)() }
        XjbCallManager.inviteCall(friend, renderer)
    }

    @Test
    fun placedCallIsAnsweredByTheDeviceAndConnects() {
        val (_, friend) = signedInWithDevice("QM-0701")
        placeCall(friend)
        assertTrue("offer", waitFor(20_000) { callSignals("offer").isNotEmpty() })
        val sdp = callSignals("offer").first()
        assertEquals("offer", sdp.get("type").asString)
        assertTrue(sdp.get("sdp").asString.contains("m=audio"))
        assertTrue("connected", waitFor(20_000) { CallSessionManager.isCallConnected })
        assertEquals(CallSessionManager.groupId, device!!.callGroupId)
    }

    /** A candidate whose send times out inside deliver (a CancellationException) is retried and delivered, not lost with the queue's worker. */
    @Test
    fun signalWhoseSendTimesOutIsRetriedAndDelivered() {
        val delivered = AtomicBoolean(false)
        val scope = CoroutineScope(Dispatchers.Default)
        val queue = RetryingSignalDeliveryQueue<String>(
            scope = scope,
            deliver = { _, attempt -> if (attempt == 1) withTimeout(1) { delay(1_000) }; true },
            isSessionActive = { true },
            retryDelaysMs = listOf(10L),
            onEvent = { if (it.type == RetryingSignalDeliveryEventType.DELIVERED) delivered.set(true) },
        )
        queue.enqueue("g1", "candidate-1", "candidate")
        assertTrue("delivered on the retry", waitFor(5_000) { delivered.get() })
        queue.shutdown("test")
        scope.cancel()
    }

    /** A function code submitted with ExternalQmCall's own handler calls the contact whose topic the server answers. */
    @Test
    fun functionCodeSubmittedWithTheDefaultHandlerStartsACall() {
        signedInWithDevice("QM-0705")
        CallSessionManager.callOutWay = 0
        ExternalQmCall().qmcall("QM-0705")
        assertTrue("call started", waitFor(10_000) { CallSessionManager.callOutWay == 1 })
    }

    /** Places the call and waits until it is connected with the device. */
    private fun connectedCall(serial: String): FriendInfo {
        val (_, friend) = signedInWithDevice(serial)
        placeCall(friend)
        assertTrue("connected", waitFor(20_000) { CallSessionManager.isCallConnected })
        return friend
    }

    @Test
    fun hangingUpSendsByeAndEndsTheSession() {
        connectedCall("QM-0702")
        val groupId = CallSessionManager.groupId
        XjbCallManager.hangupConnectedCall()
        assertTrue("bye", waitFor(10_000) { callSignals("bye").any { it.get("groupId").asString == groupId } })
        assertTrue("ended", waitFor(10_000) { CallSessionManager.isHungUp && !CallSessionManager.isCallConnected })
        assertTrue("device hung up", waitFor(5_000) { !device!!.isInCall })
    }

    @Test
    fun finishedCallLeavesAHistoryRecord() {
        val friend = connectedCall("QM-0703")
        XjbCallManager.hangupConnectedCall()
        val app = RuntimeEnvironment.getApplication()
        val me = UserLegacyIdentityHelper.getUserLegacyIdentity()
        assertTrue("recorded", waitFor(10_000) {
            ChatHistoryManager.getInstance().getHistoryByIdForUser(app, me, friend.friend_id.toString()).isNotEmpty()
        })
        val record = ChatHistoryManager.getInstance().getHistoryByIdForUser(app, me, friend.friend_id.toString()).single()!!
        // A connected two-party call out.
        assertEquals(1, record.msg_type)
    }

    /**
     * An incoming call up to the call screen: the device's offer starts an incoming session holding its SDP, and
     * the device's bye ends it while it waits. Answering needs the call screen (MainActivity).
     */
    @Test
    fun incomingOfferStartsASessionThatTheCallersByeEnds() {
        val (me, friend) = signedInWithDevice("QM-0704")
        val groupId = "${friend.friend_id},${System.nanoTime()}"
        device!!.sendCallOffer(me.topic_tome!!, me.id, groupId)
        assertTrue("offer held", waitFor(10_000) { CallSessionManager.sdpMap[friend.friend_id] != null })
        assertEquals(groupId, CallSessionManager.groupId)
        assertTrue(!CallSessionManager.isCallOut)
        assertTrue(CallSessionManager.sdpMap[friend.friend_id]!!.description.contains("m=video"))
        device!!.sendBye(me.topic_tome!!)
        assertTrue("ended", waitFor(10_000) { CallSessionManager.isHungUp })
    }
}
