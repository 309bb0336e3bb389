package com.renbenix.obtenix.phone.rtc

import android.app.Application
import android.os.Looper
import com.renbenix.changjingmao.phone.R
import com.google.gson.JsonParser
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptKeyHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptStatusStore
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.entity.MessageBean
import com.renbenix.obtenix.qmsdk.listener.Conversation
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.notification.UserStatusChangedNotificationProc
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer
import standin.device.DeviceStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.util.Collections
import javax.imageio.ImageIO

/**
 * Notifications, messaging and push with the processors that the app's own
 * RtcNotificationRegistrationHelper registers (as MyApplication does at start): routing of a
 * device's check-online, the kick-off that signs the user out, a message receipt and a
 * shared photo, the push invite that wakes an offline device and the reply to one, and a
 * log upload asked for over MQTT.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class NotificationJobsTest {
    private val phone = "13800000006"
    private var device: DeviceStandIn? = null

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        TestServers.start()
        // As MyApplication and RtcMqttInitializer set them up.
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())
        RtcNotificationRegistrationHelper.registerNotificationProcessors()
        OnlineStatusHelper.initOnlineStatusManager()
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        device?.stop()
        ContactListManager.getInstance().clearFriendList()
        TestServers.stop()
    }

    /**
     * Binds a device to the signed-in phone and returns it as the app reads its contacts; [online]
     * starts its stand-in, [androidPush] registers its vendor push on the server.
     */
    private fun boundDevice(serial: String, online: Boolean = true, androidPush: Boolean = false): FriendInfo {
        val deviceId = BackendServer.get().addDevice(serial, "Study box")
        BackendServer.get().setAndroidPush(serial, androidPush)
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        if (online) {
            device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Study box").start()
        }
        return runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    /** The device asks whether the phone is online (1012); the registered processor answers 1013 and marks the device online. */
    @Test
    fun registeredProcessorAnswersTheDevicesOnlineCheck() {
        val me = TestServers.startSession(phone)
        val friend = boundDevice("QM-0061")
        ContactListManager.getInstance().setFriendList(listOf(friend))
        device!!.sendCheckOnline(me.topic_tome!!)
        val answer = device!!.waitForMessage(1013, 10_000)
        assertNotNull("1013 back to the device", answer)
        assertEquals(me.id, answer!!.get("senderUid").asLong)
        assertTrue(OnlineStatusManager.isFriendOnline(friend.friend_id))
    }

    /** A friend's status change (3), offline (1) to online (2), is kept in the contact list. */
    @Test
    fun userStatusChangeIsKeptInTheContactList() {
        ContactListManager.getInstance().setFriendList(listOf(FriendInfo().apply { friend_id = 61; user_online = 1 }))
        UserStatusChangedNotificationProc().process("""{"notify_type":3,"uid":61,"newstatus":2}""")
        assertEquals(2, ContactListManager.getInstance().getOnlineEntityMap()[61L]!!.user_online)
    }

    /** A kick-off (2) naming this user signs the app out: user, session and MQTT cleared, the user told. */
    @Test
    fun kickOffSignsTheUserOut() {
        val me = TestServers.startSession(phone)
        boundDevice("QM-0062")
        device!!.sendKickOff(me.topic_tome!!, me.id)
        assertTrue("signed out", waitFor(10_000) { idleMain(); AppUserContext.getInstance().getUserMe() == null })
        assertTrue("mqtt stopped", waitFor(10_000) { idleMain(); !MqttUtil.isConnected() })
        assertEquals("", QmSessionStorage.sessionId)
        assertEquals("当前账号已在其它设备登录", ShadowToast.getTextOfLatestToast())
    }

    /** The device's receipt (1044) for a text the phone sent it is stored under the message's key. */
    @Test
    fun receiptForASentMessageIsStored() {
        val me = TestServers.startSession(phone)
        val friend = boundDevice("QM-0063")
        var sent: MsgInfo? = null
        QMCoreApi.sendMessage(MessageBean().apply {
            uid = friend.friend_id
            token = friend.peerToken
            msg_type = 1
            msg_content = "dinner at six"
        }, object : Conversation.sendMsgListener {
            override fun uploadStart() {}
            override fun uploadFailure(reasonCode: Int) = throw AssertionError("push failed: $reasonCode")
            override fun uploadComplete(msg: MsgInfo) { sent = msg }
        })
        assertTrue("sent", waitFor(10_000) { idleMain(); sent != null })
        val key = MessageReceiptKeyHelper.buildKey(sent)
        device!!.sendReceipt(me.topic_tome!!, me.id, key, MessageReceiptStatusStore.ACTION_MESSAGE_SEEN)
        assertTrue("receipt stored", waitFor(10_000) {
            MessageReceiptStatusStore.getReceiptStatus(key) == MessageReceiptStatusStore.ACTION_MESSAGE_SEEN
        })
    }

    /** A call invite to an offline device with vendor push goes out as a push (2011) through /app/user/sendmsg. */
    @Test
    fun pushInviteWakesAnOfflineDevice() {
        val me = TestServers.signIn(phone)
        val friend = boundDevice("QM-0064", online = false, androidPush = true)
        CallPushChannelManager.sendPushInviteMsg(friend)
        assertTrue("push asked for", waitFor(10_000) { BackendServer.get().pushesSentTo(friend.friend_id).isNotEmpty() })
        val push = JsonParser.parseString(BackendServer.get().pushesSentTo(friend.friend_id).single()).asJsonObject
        assertEquals(me.id, push.get("sender_uid").asLong)
        val invite = JsonParser.parseString(push.get("msginfo").asString).asJsonObject
        assertEquals(2011, invite.get("notify_type").asInt)
        assertEquals(me.topic_tome, invite.get("topic").asString)
    }

    /** The device shares a photo (1008): the app downloads it from the server's file store and keeps it with the device's photos. */
    @Test
    fun sharedPhotoIsDownloadedAndKept() {
        val me = TestServers.startSession(phone)
        val friend = boundDevice("QM-0065")
        ContactListManager.getInstance().setFriendList(listOf(friend))
        // The tip sound on receipt is the user's setting; the sound is the application's (MyApplication), not this test's.
        SdkPreferenceUtil.getInstance().setCallringring(false)
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        val kept = File(FileStorageContext.getDevicePhotoDir(), "shared-0065.jpg")
        // The application toasts, as MainActivity would show them.
        val toasts = Collections.synchronizedList(mutableListOf<Any?>())
        AppCommonEventObserver.addCallback(AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG, object : AbstractEventCallback() {
            override fun run() { toasts.add(data) }
        }, javaClass)
        kept.delete()
        device!!.sharePhoto(me.topic_tome!!, BackendServer.url() + "/files", "shared-0065.jpg", jpeg)
        var longestIdle = 0L
        assertTrue("photo kept", waitFor(20_000) {
            val start = System.currentTimeMillis(); idleMain(); longestIdle = maxOf(longestIdle, System.currentTimeMillis() - start)
            kept.length() > 0
        })
        // The main thread is not held for the second before the toast; the toast still follows.
        assertTrue("main looper held for $longestIdle ms", longestIdle < 1000)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue("toast shown", waitFor(10_000) { idleMain(); StringsValue.getStringByID(R.string.receive_a_new_photo_as_picture) in toasts })
        AppCommonEventObserver.removeCallback(AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG, javaClass)
    }

    /** A friend that is no agency service asks to rename a contact (1027): refused with 1029, the contact unchanged. */
    @Test
    fun friendChangeFromAPeerThatIsNoAgencyIsRefused() {
        val me = TestServers.startSession(phone)
        val friend = boundDevice("QM-0068")
        ContactListManager.getInstance().setFriendList(listOf(friend))
        val alias = friend.friend_alias_name
        device!!.send(me.topic_tome!!, JsonParser.parseString(
            """{"notify_type":1027,"friendInfo":{"friend_id":${friend.friend_id},"friend_alias_name":"Renamed","friend_flag":${friend.friend_flag}}}"""
        ).asJsonObject)
        assertNotNull("1029 back to the device", device!!.waitForMessage(1029, 10_000))
        idleMain()
        assertEquals(alias, ContactListManager.getInstance().getFriendById(friend.friend_id)!!.friend_alias_name)
    }

    /** A push invite (2011) from the device over MQTT is answered with 2012 on the device's topic. */
    @Test
    fun pushInviteReceivedIsAnswered() {
        val me = TestServers.startSession(phone)
        boundDevice("QM-0066")
        device!!.sendCallPushInvite(me.topic_tome!!)
        val reply = device!!.waitForMessage(2012, 20_000)
        assertNotNull("2012 back to the device", reply)
        assertEquals(me.id, reply!!.get("senderUid").asLong)
    }

    /** The device asks for the phone's log (3000): the app's log archive lands on the FTP server. */
    @Test
    fun uploadLogRequestPutsTheLogOnTheFtpServer() {
        val ftpRoot = Files.createTempDirectory("ftproot").toFile()
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply { serverAddress = "127.0.0.1"; port = 0 }.createListener())
        factory.userManager.save(BaseUser().apply {
            name = "logupload"; password = "secret"; homeDirectory = ftpRoot.absolutePath
            authorities = Collections.singletonList(WritePermission())
        })
        val ftp = factory.createServer().apply { start() }
        try {
            ServerAddressStorage.logFtpHost = "127.0.0.1"
            ServerAddressStorage.logFtpPort = factory.getListener("default").port.toString()
            ServerAddressStorage.logFtpUser = "logupload"
            ServerAddressStorage.logFtpPassword = "secret"
            // The log file that MyApplication opens at start.
            Logger.init(null, "phone log", FileStorageContext.getAppLogDirByAppEnd(), null, false, false)
            val me = TestServers.startSession(phone)
            boundDevice("QM-0067")
            device!!.sendUploadLogRequest(me.topic_tome!!)
            assertTrue("log archive on the FTP server", waitFor(20_000) {
                ftpRoot.listFiles()?.any { it.name.contains("_${phone}_") && it.name.endsWith(".zip") && it.length() > 0 } == true
            })
        } finally {
            ftp.stop()
        }
    }
}
