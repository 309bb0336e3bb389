package com.renbenix.obtenix.phone

import android.app.Application
import android.os.Looper
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.UserInfo
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsSignaling
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.MqttServerRetriever
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostApplicationImp
import com.renbenix.obtenix.client.bothdeviceandphone.sdklegacy.HostNetImp
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.impl.MqttHeartBeatManager
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.os.pkg.ApkArchiveFacts
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyCoordinator
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyResult
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyTarget
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryQueryResult
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryRemoteQuery
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerQueryResult
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerRepository
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallCategory
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallPreparedApk
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallRemoteTask
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallRequestFactory
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallTaskResult
import com.renbenix.obtenix.phone.remoteapkinstall.RemoteApkInstallUploadExecutor
import com.renbenix.obtenix.phone.rtc.RtcNotificationRegistrationHelper
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * The phone's device features against the device stand-in on mosquitto: box app lock and usage
 * history, the activity ledger, remote APK install, the device's friends.
 * Each starts as the program does: notification processors registered, signed in, MQTT up, a
 * bound device (versions as the server reports them) answering online.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class PhoneFeatureJobsTest {
    private val phone = "13800000031"
    private val serial = "QM-0031"
    private lateinit var me: UserInfo
    private lateinit var friend: FriendInfo
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        val broker = TestServers.start()
        MqttContextManager.mqttServerRetriever = MqttServerRetriever
        MqttHeartBeatManager.timeout = 500L
        // As MyApplication sets them up.
        RtcNotificationRegistrationHelper.registerNotificationProcessors()
        OnlineStatusHelper.initOnlineStatusManager()
        SdkInterfaceManager.setHostApplicationItf(HostApplicationImp())
        SdkInterfaceManager.setHostNetItf(HostNetImp())

        me = TestServers.signIn(phone)
        MqttUtil.subscribe(me.topic_tome!!)
        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
        assertTrue("connected", waitFor(20_000) { MqttUtil.isConnected() })

        val deviceId = BackendServer.get().addDevice(serial, "Hall box")
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        BackendServer.get().setDeviceVersions(serial, "4.1.0.0", "4.1.0.0")
        device = DeviceStandIn(broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Hall box").start()
        device.addFriend(me.id, "Me", me.topic_tome!!)
        friend = runBlocking {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        }.data!!.friendlst.single()
        ContactListManager.getInstance().setFriendList(listOf(friend))
        OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friend)
        assertTrue("device online", waitFor(10_000) { idleMain(); OnlineStatusManager.isFriendOnline(friend.friend_id) })
    }

    @After
    fun tearDown() {
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        MqttHeartBeatManager.timeout = 30_000L
        device.stop()
        TestServers.stop()
    }

    private fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun boxAppUsageHistoryAndAppLockComeFromTheDevice() = runBlocking<Unit> {
        val now = System.currentTimeMillis()
        device.addAppUsage("com.example.radio", "Radio", now - 600_000, now - 300_000)
        device.addAppUsage("com.example.old", "Old", now - 8L * 24 * 3600_000, null)
        val usage = BoxAppUsageHistoryRemoteQuery(javaClass).query(friend)
        assertTrue("$usage", usage is BoxAppUsageHistoryQueryResult.Success)
        val records = (usage as BoxAppUsageHistoryQueryResult.Success).reply.records
        assertEquals(listOf("com.example.radio"), records.map { it.packageName })

        // Stored on the server first, then applied by the device with the value the server holds.
        val lock = BoxAppLockApplyCoordinator(javaClass).apply(friend, BoxAppLockApplyTarget.TREASURE_BOX, true)
        assertTrue("$lock", lock is BoxAppLockApplyResult.DeviceApplied)
        assertEquals(4, lock.boxAppLock)
        assertEquals(4, device.boxAppLock)
    }

    @Test
    fun activityLedgerTimelineIsFetchedFromTheDeviceAndKept() = runBlocking<Unit> {
        val now = System.currentTimeMillis()
        device.addLedgerRecord("r1", now - 3_600_000, "env", "motion", "sensor", "living room")
        device.addLedgerRecord("r2", now - 600_000, "op", "power_on_running", "device", null)
        val synced = DeviceBehaviorLedgerRepository.syncTimelineOnOpen(friend, javaClass)
        assertTrue("$synced", synced is DeviceBehaviorLedgerQueryResult.Success)
        assertEquals(listOf("r2", "r1"), (synced as DeviceBehaviorLedgerQueryResult.Success).reply.records.map { it.id })
        assertEquals("timeline", device.waitForMessage(1039, 1_000)!!.get("mode").asString)
        // What the device answered is now read locally, without asking it again.
        val local = DeviceBehaviorLedgerRepository.queryLocalTimeline(friend)
        assertTrue("$local", local is DeviceBehaviorLedgerQueryResult.Success)
        assertEquals(listOf("r2", "r1"), (local as DeviceBehaviorLedgerQueryResult.Success).reply.records.map { it.id })
        assertEquals(1, device.received.count { it.get("notify_type").asInt == 1039 })
    }

    @Test
    fun remoteApkInstallPrechecksUploadsAndInstallsOnTheDevice() = runBlocking<Unit> {
        val apkFile = File.createTempFile("radio", ".apk").apply { writeBytes(ByteArray(4096) { (it % 251).toByte() }) }
        // A name with a space: the upload's file key has none, so the device can download it.
        val apk = RemoteApkInstallPreparedApk(apkFile, "Porch Radio.apk", "Porch Radio.apk", apkFile.length(),
            ApkArchiveFacts(packageName = "com.example.radio", versionName = "1.2", versionCode = 12), "Porch Radio", emptyList())
        val task = RemoteApkInstallRemoteTask(javaClass)
        val category = RemoteApkInstallCategory.entries.first()
        // As the install page goes on: precheck, upload through the signed URL, install from it.
        val result = RemoteApkInstallUploadExecutor()
            .uploadAndStartInstall(friend, task, RemoteApkInstallRequestFactory.build(apk, category, "Me"), apkFile, "Me")
        assertTrue("$result", result is RemoteApkInstallTaskResult.Success)
        assertEquals(12L, device.installedVersion("com.example.radio"))

        // The same version again: the device's precheck refuses it before any upload.
        val refused = RemoteApkInstallUploadExecutor()
            .uploadAndStartInstall(friend, task, RemoteApkInstallRequestFactory.build(apk, category, "Me"), File("missing.apk"), "Me")
        assertEquals("apk_already_installed", (refused as RemoteApkInstallTaskResult.Failed).failureCode)
        apkFile.delete()
    }

    @Test
    fun deviceFriendsAreListedAndAddedFromThePhone() {
        var listed: String? = null
        RemoteFriendsSignaling().getFriends(friend, object : ResultCallback() {
            override fun processMessage(data: String?) { listed = data }
            override fun onError(code: Int) = throw AssertionError("friend list error $code")
        })
        assertTrue("listed", waitFor(10_000) { idleMain(); listed != null })
        assertEquals(listOf(me.id), RemoteFriendsStorage.currentDeviceRemoteFriendList!!.map { it.friend_id })

        val grandson = FriendInfo().apply {
            friend_id = 777L
            friend_alias_name = "Grandson"
            topic_tome = "user/777/tome"
        }
        RemoteFriendsSignaling().addFriend(friend, grandson)
        assertTrue("added", waitFor(10_000) {
            idleMain()
            RemoteFriendsStorage.currentDeviceRemoteFriendList!!.any { it.friend_id == 777L }
        })
        assertTrue(device.friends.any { it.get("friend_id").asLong == 777L })
    }
}
