package com.renbenix.obtenix.service

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.message.sms.SendSmsUtils
import com.renbenix.obtenix.network.qmrequest.requestservice.qmdatacenter.QmDataCenterRequestService
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergentFriendBean
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.EmergencyContactListHelper
import com.velladex.common.VelladexProtocol
import com.velladex.service.VelladexService
import com.velladex.udp.ActionListener
import com.velladex.udp.VelladexClient
import com.velladex.util.ByteToIntUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import android.os.Handler
import android.os.Message
import com.google.gson.JsonObject
import com.renbenix.obtenix.application.GlobalMessageManager
import com.renbenix.obtenix.phone.rtc.RtcNotificationRegistrationHelper
import standin.device.DeviceStandIn
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer

/**
 * Device-side parts that nothing on the phone's route opens: the SOS text to the emergency
 * contacts through the server and a telemetry report to the data center, each through
 * the app's own classes against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class DeviceSideJobsTest {
    private val phone = "13800000031"

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        TestServers.start()
        // As MyApplication sets them.
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        TestServers.stop()
    }

    @Test
    fun sosTextReachesEachEmergencyContactThroughTheServer() {
        val me = TestServers.signIn(phone)
        val toasts = mutableListOf<Any?>()
        // As MainActivity listens for the application toasts.
        AppCommonEventObserver.addCallback(AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG,
            object : AbstractEventCallback() {
                override fun run() {
                    toasts += data
                }
            }, javaClass)
        // The one-key list as the app keeps it; the helper derives the SMS contacts from it.
        val daughter = FriendInfo().apply {
            friend_id = 4242
            user_name = "Daughter"
            user_tel = "139 0000 0077"
        }
        EmergencyContactListHelper.setEmergencyContactListByOneKeyContactData(
            listOf(EmergentFriendBean().apply { friendId = 4242; friendInfo = daughter }))

        SendSmsUtils.sendSosSms()

        var sent = BackendServer.get().smsSentTo("13900000077")
        val until = System.currentTimeMillis() + 10_000
        while (sent.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            sent = BackendServer.get().smsSentTo("13900000077")
        }
        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].contains(me.user_name!!) && sent[0].contains("SOS"))
        // The server's answer comes back to the callback: the "sent" toast for the main screen.
        val toastUntil = System.currentTimeMillis() + 10_000
        while (toasts.isEmpty() && System.currentTimeMillis() < toastUntil) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(listOf("Message sent"), toasts)
    }

    @Test
    fun sosTextReachesTheContactAfterOneWithNoNumber() {
        TestServers.signIn(phone)
        // A contact whose friend has no phone number comes first in the one-key list.
        val neighbour = FriendInfo().apply { friend_id = 4243; user_name = "Neighbour" }
        val son = FriendInfo().apply { friend_id = 4244; user_name = "Son"; user_tel = "13900000078" }
        EmergencyContactListHelper.setEmergencyContactListByOneKeyContactData(listOf(
            EmergentFriendBean().apply { friendId = 4243; friendInfo = neighbour },
            EmergentFriendBean().apply { friendId = 4244; friendInfo = son }))

        SendSmsUtils.sendSosSms()

        var sent = BackendServer.get().smsSentTo("13900000078")
        val until = System.currentTimeMillis() + 10_000
        while (sent.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            sent = BackendServer.get().smsSentTo("13900000078")
        }
        assertEquals(1, sent.size)
    }

    @Test
    fun functionUsageReportReachesTheDataCenter() = runBlocking {
        // The app's own server setting (as TestServers.pointApp gives it) names the report server.
        ServerAddressStorage.init(null, BaseAppConfigBean().apply {
            serverHostName = BackendServer.host()
            serverHttpPort = BackendServer.port()
            serverQm2HttpsPort = BackendServer.tlsPort()
            reportDataServerUrl = BackendServer.url()
        })

        QmDataCenterRequestService().requestReportAppFunctionUsage("remoteSetting")

        val reports = BackendServer.get().reportsAt("/web/api/qmdatacenter/appfunction/usagestats/upload")
        assertEquals(1, reports.size)
        assertEquals("remoteSetting", reports[0]["functionName"])
        assertEquals(AppInfoContext.getInstance().appPackageName, reports[0]["packageName"])
        assertTrue((reports[0]["timestamp"] as String).toLong() > 0)
    }

    @Test
    fun velladexPushIsAckedAndHandedToTheClient() {
        val app = RuntimeEnvironment.getApplication()
        // What the system does on bind: the service is created and its binder handed to the client.
        val service = Robolectric.buildService(VelladexService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VelladexService::class.java), service.onBind(null))
        DatagramSocket(0, InetAddress.getLoopbackAddress()).use { server ->
            server.soTimeout = 10_000
            val messages = LinkedBlockingQueue<ByteArray>()
            val client = VelladexClient(app, "127.0.0.1:${server.localPort}", 77, object : ActionListener {
                override fun onSuccess(code: Int) {}
                override fun onError(code: Int, e: Exception) = throw AssertionError("velladex error $code", e)
                override fun onMessage(data: ByteArray) {
                    messages += data
                }
            })
            client.connect()
            shadowOf(Looper.getMainLooper()).idle()

            val request = DatagramPacket(ByteArray(512), 512)
            server.receive(request)
            assertEquals(VelladexProtocol.MSG_TYPE_CONNECT_REQ, request.data[0])
            assertEquals(77, ByteToIntUtil.byteArrayToInt(request.data, 1))
            val push = ByteArray(9).also {
                it[0] = VelladexProtocol.MSG_TYPE_PUSH_MSG
                ByteToIntUtil.intToByteArray(501, it, 1)
            }
            server.send(DatagramPacket(push, push.size, request.socketAddress))

            var handed: ByteArray? = null
            val until = System.currentTimeMillis() + 10_000
            while (handed == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                handed = messages.poll(50, TimeUnit.MILLISECONDS)
            }
            assertNotNull("no push handed to the client", handed)
            assertEquals(VelladexProtocol.MSG_TYPE_PUSH_MSG, handed!![0])
            assertEquals(501, ByteToIntUtil.byteArrayToInt(handed, 1))
            val ack = DatagramPacket(ByteArray(512), 512)
            server.receive(ack)
            assertEquals(VelladexProtocol.MSG_TYPE_ACK, ack.data[0])
            assertEquals(501, ByteToIntUtil.byteArrayToInt(ack.data, 1))
            client.finish()
        }
    }

    @Test
    fun velladexNotificationHandsTheBackgroundCallTextToTheApp() {
        // As MyApplication and RtcMqttInitializer set them up.
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
        RtcNotificationRegistrationHelper.registerNotificationProcessors()
        val me = TestServers.startSession(phone)
        val handed = LinkedBlockingQueue<Pair<Int, Any?>>()
        GlobalMessageManager.setGlobalMessageHandler(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                handed += msg.what to msg.obj
            }
        })
        val sender = DeviceStandIn(TestServers.broker.uri, 4711, "user/4711/tome", "user/4711/aboutme", "Pusher").start()
        try {
            // A Velladex notification (11) on the user's topic: its text goes to the app's global handler.
            sender.send(me.topic_tome!!, JsonObject().apply {
                addProperty("notify_type", 11)
                addProperty("sMsg", "bgcall:4711")
            })
            var got: Pair<Int, Any?>? = null
            val until = System.currentTimeMillis() + 10_000
            while (got == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                got = handed.poll(50, TimeUnit.MILLISECONDS)
            }
            assertEquals(GlobalMessageManager.G_BGCALL_MSG to "bgcall:4711", got)
        } finally {
            sender.stop()
        }
    }
}
