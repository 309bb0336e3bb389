package com.renbenix.obtenix.ui

import android.Manifest
import android.content.Context
import android.hardware.Camera
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.webrtc.extend.IVideoCapturerFactory
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.CapturerObserver
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport
import org.webrtc.SurfaceTextureHelper
import standin.backend.BackendServer
import standin.device.DeviceStandIn
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicInteger

/**
 * The panels of a connected call: from the home card of a signed-in MainActivity a video call
 * that the device stand-in answers; then on the call screen mute, speaker and switch camera, the
 * invite panel calling a second user into the call, and the network quality tip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class InCallPanelsTest {
    private val phone = "13800000141"
    private val friendPhone = "13800000142"
    private val friendName = "Aunt Li"
    private val deviceName = "Study box"
    private lateinit var device: DeviceStandIn
    private lateinit var friendClient: DeviceStandIn
    private lateinit var friend: FriendInfo

    /** The phone's camera as the call captures it: counts the switches it is asked for. */
    private val cameraSwitches = AtomicInteger()
    private val camera = object : CameraVideoCapturer {
        override fun initialize(helper: SurfaceTextureHelper?, context: Context?, observer: CapturerObserver?) {}
        override fun startCapture(width: Int, height: Int, fps: Int) {}
        override fun stopCapture() {}
        override fun changeCaptureFormat(width: Int, height: Int, fps: Int) {}
        override fun dispose() {}
        override fun isScreencast() = false
        override fun switchCamera(handler: CameraVideoCapturer.CameraSwitchHandler?) {
            cameraSwitches.incrementAndGet()
            handler?.onCameraSwitchDone(cameraSwitches.get() % 2 == 0)
        }
        override fun switchCamera(handler: CameraVideoCapturer.CameraSwitchHandler?, cameraName: String?) = switchCamera(handler)
    }

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        val app = RuntimeEnvironment.getApplication()
        TestServers.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The phone has a front and a back camera; the call captures from the counting one.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        AppRTCContext.videoCapturerFactory = IVideoCapturerFactory { camera }
        // The host has no media decoder: Robolectric's player is told the rings' length.
        for (ring in listOf(R.raw.c, R.raw.pushcallring, R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }

        // The shared step (the device, its friend "Me"), and a second user whose phone is online (answered by a stand-in client).
        device = signedInWithDevice(phone, "QM-0141", deviceName).device
        val friendId = BackendServer.get().addPhoneFriend(phone, friendPhone, friendName)
        friendClient = DeviceStandIn(TestServers.broker.uri, friendId, "user/$friendId/tome", "user/$friendId/aboutme", friendName).start()
        // The device's own friends (what the invite panel asks the call's device for, 1030).
        device.addFriend(friendId, friendName, "user/$friendId/tome", 10)
        val friends = friends()
        ContactListManager.getInstance().setFriendList(friends)
        friend = friends.single { it.friend_id == friendId }
        for (f in friends) OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(f)
        assertTrue("online", waitFor(10_000) { friends.all { OnlineStatusManager.isFriendOnline(it.friend_id) } })
    }

    @After
    fun tearDown() {
        if (!CallSessionManager.isHungUp) {
            XjbCallManager.hangupConnectedCall()
        }
        waitFor(10_000) { CallSessionManager.groupId.isEmpty() }
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        device.stop()
        friendClient.stop()
        TestServers.stop()
    }

    /** The call signals (2001) of this type that a stand-in received. */
    private fun callSignals(standIn: DeviceStandIn, type: String): List<JsonObject> = standIn.received
        .filter { it.get("notify_type").asInt == 2001 }
        .map { JsonParser.parseString(it.get("msg").asString).asJsonObject }
        .filter { it.get("type").asString == type }

    /** Home > the device card's call button > the call screen, connected once the device answers. */
    private fun connectedCallScreen(): View {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen("the home screen") {
            (MasterFragmentController.getCurrentTagFragment() as? NewPhoneMainFragment)?.view
        }
        screen("the device's card") { home.takeIf { deviceName in texts(it) } }
        click(home, R.id.iv_call)
        val call = screen("the call screen") {
            (MasterFragmentController.getCurrentTagFragment() as? CallFragment)?.view
        }
        assertTrue("connected", waitFor(30_000) { CallSessionManager.isCallConnected })
        assertEquals(device.callGroupId, CallSessionManager.groupId)
        return call
    }

    /** The microphone track that the call's connection sends, as the engine stand-in holds it. */
    private fun sentAudioTrack(): AudioTrack =
        PeerConnectionClient.getInstance().peerConnection!!.transceivers
            .mapNotNull { it.sender.track() as? AudioTrack }.single()

    @Test
    fun muteSpeakerAndCameraPanels() {
        val call = connectedCallScreen()
        assertTrue(sentAudioTrack().enabled())
        click(call, R.id.call_toolbar_mute_container)
        assertTrue("muted", waitFor(5_000) { !sentAudioTrack().enabled() })
        click(call, R.id.call_toolbar_mute_container)
        assertTrue("unmuted", waitFor(5_000) { sentAudioTrack().enabled() })

        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
        val speakerBefore = audio.isSpeakerphoneOn
        click(call, R.id.call_toolbar_speaker_container)
        assertEquals(!speakerBefore, audio.isSpeakerphoneOn)
        click(call, R.id.call_toolbar_speaker_container)
        assertEquals(speakerBefore, audio.isSpeakerphoneOn)

        click(call, R.id.switch_camera_container)
        assertTrue("camera switched", waitFor(5_000) { cameraSwitches.get() == 1 })
    }

    @Test
    fun inviteCallsAnotherFriendIntoTheCall() {
        val call = connectedCallScreen()
        click(call, R.id.invite_multiparty_container)
        // The panel lists the second user (online, both-way friend, a phone), not the device in the call.
        val list = screen("the invite list") {
            (findShown(call, R.id.my_list) as? ListView)?.takeIf { it.childCount > 0 }
        }
        assertEquals(1, list.adapter.count)
        assertEquals(friend.friend_id, (list.adapter.getItem(0) as FriendInfo).friend_id)
        val row = list.getChildAt(0)
        assertEquals(friendName, row.findViewById<TextView>(R.id.tv_friend_name)!!.text.toString())
        tap(row)
        click(call, R.id.tv_hj)
        assertTrue("offer to the friend", waitFor(20_000) { callSignals(friendClient, "offer").isNotEmpty() })
        assertEquals(CallSessionManager.groupId, callSignals(friendClient, "offer").first().get("groupId").asString)
        assertFalse("panel closed", findShown(call, R.id.show_invite) != null)
    }

    /**
     * Poor quality in the connected call: the call's stats as the engine hands them to its peer's
     * events (VP8 both ways, each frame coded at a QP above VP8's threshold; the rate is the app's
     * own measure) reach CallNetworkQualityManager, and the call screen shows its tip.
     */
    @Test
    fun poorCallStatsShowTheNetworkQualityTip() {
        val call = connectedCallScreen()
        val events = PeerConnectionClient.getInstance()
            .getRTCPeerConnection(CallPeerListManager.getFirstMainPeerInfo()!!.friend_id).events
        var frames = 0L
        assertTrue("the tip", waitFor(30_000) {
            frames += 10
            events.onPeerConnectionStatsReady(videoStats(frames, 80))
            findShown(call, R.id.layout_call_network_tip) != null
        })
        assertEquals(call.context.getString(R.string.callnetworkpoortipforself),
            call.findViewById<TextView>(R.id.tv_callnetworkqualitytip)!!.text.toString())
        // Its close hides the tip, text and all.
        click(call, R.id.iv_callnetworkquality_close)
        assertFalse(call.findViewById<View>(R.id.tv_callnetworkqualitytip)!!.isShown)
    }

    /** A stats report of the call: VP8 video sent and received, [frames] so far each way, coded at [qp]. */
    private fun videoStats(frames: Long, qp: Long): RTCStatsReport {
        val now = System.currentTimeMillis() * 1000
        fun rtp(type: String, id: String, framesKey: String) = RTCStats(now, type, id, mapOf(
            "kind" to "video", "codecId" to "CV", "qpSum" to BigInteger.valueOf(frames * qp), framesKey to frames))
        return RTCStatsReport(now, mapOf(
            "CV" to RTCStats(now, "codec", "CV", mapOf("mimeType" to "video/VP8")),
            "OV" to rtp("outbound-rtp", "OV", "framesEncoded"),
            "IV" to rtp("inbound-rtp", "IV", "framesDecoded")))
    }

    @Test
    fun nightVisionTurnsTheDeviceCameraOn() {
        val call = connectedCallScreen()
        assertFalse(device.isNightVisionOn)
        click(call, R.id.ll_nightvision_to_open)
        // The request goes to the device (1039 settingcontrol), whose reply turns the button to "close".
        assertTrue("device's night vision on", waitFor(15_000) { device.isNightVisionOn })
        assertTrue("button shows it", waitFor(15_000) {
            findShown(call, R.id.ll_nightvision_to_close) != null && findShown(call, R.id.ll_nightvision_to_open) == null
        })
        assertTrue(CallSessionManager.isNightVisionOpen)
    }
}
