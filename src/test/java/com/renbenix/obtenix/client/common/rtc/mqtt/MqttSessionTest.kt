package com.renbenix.obtenix.client.common.rtc.mqtt

import android.app.Application
import android.os.Looper
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.DeviceMqttHealthRecoveryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusQueryReply
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestDeviceNetworkStatusQuery
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.StatefulReplyNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.mqtt.impl.MqttHeartBeatManager
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.phone.rtc.notification.impl.NewMessageNotificationProc
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.entity.MessageBean
import com.renbenix.obtenix.qmsdk.listener.Conversation
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.notification.CheckOnlineRspNotificationProc
import com.renbenix.util.JsonUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer
import standin.broker.MosquittoBroker
import standin.device.DeviceStandIn

/**
 * The MQTT session on mosquitto: the broker looked up from the backend replacement, connect,
 * topic_tome, heartbeat 1014 back to itself, and a stateful request 1039 answered by the device
 * stand-in with 1040, which reaches the processor registered for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class MqttSessionTest {
    private val phone = "13800000002"
    private val broker get() = TestServers.broker
    private var device: DeviceStandIn? = null
    private var restartedBroker: MosquittoBroker? = null

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        TestServers.start()
        // As RtcMqttInitializer sets it up.
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
        MqttHeartBeatManager.timeout = 500L
    }

    @After
    fun tearDown() {
        TestServers.forgetSession() // the next test's broker is looked up again
        MqttHeartBeatManager.timeout = 30_000L
        device?.stop()
        TestServers.stop()
        restartedBroker?.stop()
    }

    private fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    @Test
    fun looksUpBrokerConnectsSubscribesAndGetsItsHeartbeatBack() {
        val me = TestServers.startSession(phone)
        assertEquals(broker.uri, MqttServerStorage.mqttServerUriList!!.single().uri)
        assertEquals(me.topic_tome, MqttContextManager.getMqttTopic())
        // The heartbeat (1014 to its own topic_tome) strikes after the timeout and comes back.
        val since = System.currentTimeMillis()
        assertTrue("heartbeat back", waitFor(10_000) { MqttRobustOnlineManager.isMqttReallyOnlineAfterTimestamp(since) })
    }

    @Test
    fun deviceReplyReachesTheRegisteredProcessor() {
        // As RtcNotificationRegistrationHelper registers them.
        StatefulReplyCallbackRegistrar.registerCallbacks()
        RtcNotificationManager.addNotificationProcessor(1040, StatefulReplyNotificationProc())
        val me = TestServers.startSession(phone)
        val serial = "QM-0002"
        val deviceId = BackendServer.get().addDevice(serial, "Kitchen box")
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        device = DeviceStandIn(broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Kitchen box").start()

        val friend = runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
        val state = "devicenetwork:${friend.friend_id}:${System.currentTimeMillis()}"
        val waiter = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, javaClass)
        val request = StatefulRequestDeviceNetworkStatusQuery().apply {
            replyTopic = me.topic_tome
            this.state = state
        }
        assertTrue(RtcNotificationManager.sendNotification(MqttPeerInfo.from(friend), request))
        val reply = runBlocking { withTimeout(10_000) { waiter.deferred.await() } }.notification
        assertNotNull(device!!.waitForMessage(1039, 1_000))
        assertEquals("ok", reply.replyType)
        val data = JsonUtils.jsonToBean(reply.replyData!!, DeviceNetworkStatusQueryReply::class.java)!!
        assertEquals("ok", data.status)
        assertEquals("standin-wifi", data.snapshot!!.wifiSsid)
        StatefulReplyCallbackRegistrar.removeCallback(state, javaClass)
    }

    /** As MyApplication sets the legacy host interfaces up. */
    private fun hostInterfaces() {
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
    }

    /** Binds a device to the signed-in phone, starts its stand-in and returns the friend as the app reads it. */
    private fun boundDevice(serial: String): FriendInfo {
        val deviceId = BackendServer.get().addDevice(serial, "Hall box")
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        device = DeviceStandIn(broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Hall box").start()
        return runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun textMessageIsPushedAndTheDeviceNotified() {
        hostInterfaces()
        TestServers.startSession(phone)
        val friend = boundDevice("QM-0003")
        var sent: MsgInfo? = null
        QMCoreApi.sendMessage(MessageBean().apply {
            uid = friend.friend_id
            token = friend.peerToken
            msg_type = 1
            msg_content = "hello box"
        }, object : Conversation.sendMsgListener {
            override fun uploadStart() {}
            override fun uploadFailure(reasonCode: Int) = throw AssertionError("push failed: $reasonCode")
            override fun uploadComplete(msg: MsgInfo) { sent = msg }
        })
        assertTrue("pushed", waitFor(10_000) { idleMain(); sent != null })
        assertNotNull(device!!.waitForMessage(1024, 5_000))
        assertTrue(BackendServer.get().messagesWaitingFor(friend.friend_id).single().contains("hello box"))
    }

    @Test
    fun newMessageNoticePullsTheStoredMessage() {
        hostInterfaces()
        // As RtcNotificationRegistrationHelper registers it.
        RtcNotificationManager.addNotificationProcessor(1024, NewMessageNotificationProc())
        val me = TestServers.startSession(phone)
        boundDevice("QM-0004")
        var pulled: String? = null
        QMCoreApi.registMessageListener { pulled = it }
        BackendServer.get().leaveMessage("QM-0004", phone, 1, "come home")
        device!!.sendNewMessageNotice(me.topic_tome!!)
        assertTrue("pulled", waitFor(10_000) { idleMain(); pulled != null })
        assertTrue(pulled!!.contains("come home"))
        assertTrue(BackendServer.get().messagesWaitingFor(me.id).isEmpty())
    }

    @Test
    fun onlineCheckAnsweredMarksTheDeviceOnline() {
        // As RtcNotificationRegistrationHelper registers it.
        RtcNotificationManager.addNotificationProcessor(1013, CheckOnlineRspNotificationProc())
        OnlineStatusHelper.initOnlineStatusManager()
        TestServers.startSession(phone)
        val friend = boundDevice("QM-0005")
        ContactListManager.getInstance().setFriendList(listOf(friend))
        assertFalse(OnlineStatusManager.isFriendOnline(friend.friend_id))
        OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friend)
        assertNotNull(device!!.waitForMessage(1012, 5_000))
        assertTrue("online", waitFor(10_000) { idleMain(); OnlineStatusManager.isFriendOnline(friend.friend_id) })
        ContactListManager.getInstance().clearFriendList()
    }

    /** The broker goes away and comes back; the app reconnects by itself, subscribes topic_tome again, and the device's 1024 notice to it pulls the stored message. */
    @Test
    fun brokerRestartReconnectsAndResubscribes() {
        hostInterfaces()
        // As RtcNotificationRegistrationHelper registers it.
        RtcNotificationManager.addNotificationProcessor(1024, NewMessageNotificationProc())
        val me = TestServers.startSession(phone)
        val port = broker.port
        broker.stop()
        assertTrue("connection lost", waitFor(15_000) { !MqttUtil.isConnected() })
        restartedBroker = MosquittoBroker.startAt(port)
        assertTrue("reconnected", waitFor(30_000) { MqttUtil.isConnected() })
        // Subscribed again: its own heartbeat comes back on topic_tome.
        val since = System.currentTimeMillis()
        assertTrue("heartbeat back", waitFor(15_000) { MqttRobustOnlineManager.isMqttReallyOnlineAfterTimestamp(since) })
        boundDevice("QM-0006")
        var pulled: String? = null
        QMCoreApi.registMessageListener { pulled = it }
        BackendServer.get().leaveMessage("QM-0006", phone, 1, "back online")
        device!!.sendNewMessageNotice(me.topic_tome!!)
        assertTrue("the notice reached topic_tome", waitFor(10_000) { idleMain(); pulled != null })
        assertTrue(pulled!!.contains("back online"))
    }

    /** A publish that does not wait: its failure arrives after the publishing coroutine ended and still counts, so onPublishFail asks for a reconnect. */
    @Test
    fun lateFailureOfAnUnwaitedPublishStillCounts() {
        var onFailure: (() -> MqttPublishCompletionResult?)? = null
        runBlocking {
            launch { executeMqttPublishAttempt(false, 5_000L) { _, failure -> onFailure = failure; true } }.join()
        }
        assertNotNull(onFailure!!())
    }

    /** The server's MQTT config enables the API proxy send method: the app's 1012 goes through the backend's proxy path, which publishes it to the device. */
    @Test
    fun apiProxyEnabledSendsThroughTheBackend() {
        RtcNotificationManager.addNotificationProcessor(1013, CheckOnlineRspNotificationProc())
        OnlineStatusHelper.initOnlineStatusManager()
        BackendServer.get().setMqttApiProxy(true)
        TestServers.startSession(phone)
        val friend = boundDevice("QM-0007")
        ContactListManager.getInstance().setFriendList(listOf(friend))
        OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friend)
        assertNotNull(device!!.waitForMessage(1012, 10_000))
        assertTrue("published by the proxy", waitFor(5_000) { BackendServer.get().apiProxyPushesTo(device!!.topicTome).any { it.contains("1012") } })
        assertTrue("online", waitFor(10_000) { idleMain(); OnlineStatusManager.isFriendOnline(friend.friend_id) })
        ContactListManager.getInstance().clearFriendList()
    }

    /** Two health checks with no packet between them: the second snapshot, read a few ms before its nowMs, is no new packet, so the recovery backoff stands. */
    @Test
    fun healthChecksWithoutNewPacketSeeNoNewPacket() {
        TestServers.startSession(phone)
        val since = System.currentTimeMillis()
        assertTrue("heartbeat back", waitFor(10_000) { MqttRobustOnlineManager.isMqttReallyOnlineAfterTimestamp(since) })
        broker.stop() // no packet arrives after this
        assertTrue("connection lost", waitFor(15_000) { !MqttUtil.isConnected() })
        val check = DeviceMqttHealthRecoveryManager::class.java
            .getDeclaredMethod("updateAndCheckNewPacket", Long::class.java, Long::class.java)
            .apply { isAccessible = true }
        val tick = MqttUtil.lastRevPacketTick
        val now = System.currentTimeMillis()
        check.invoke(DeviceMqttHealthRecoveryManager, now - tick, now)
        assertEquals(false, check.invoke(DeviceMqttHealthRecoveryManager, now + 1_000 - 3 - tick, now + 1_000))
    }
}
