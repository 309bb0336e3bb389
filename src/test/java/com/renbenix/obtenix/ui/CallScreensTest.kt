package com.renbenix.obtenix.ui

import android.Manifest
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.device.DeviceStandIn

/**
 * The call screen (CallFragment) in MainActivity with the servers, mosquitto and the device
 * stand-in: a call placed from the home card, a call from the device answered and refused
 * on the ring screen, the device's busy reply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class CallScreensTest {
    private val phone = "13800000121"
    private val serial = "QM-0121"
    private val deviceName = "Study box"
    private lateinit var me: IUserInfoCompatible
    private lateinit var friend: FriendInfo
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        val app = RuntimeEnvironment.getApplication()
        TestServers.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The host has no media decoder: Robolectric's player is told the rings' length.
        for (ring in listOf(R.raw.c, R.raw.pushcallring, R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }
        signedInWithDevice(phone, serial, deviceName).let { me = it.me; device = it.device; friend = it.friend }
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
        TestServers.stop()
    }

    /** MainActivity with the login session opens the home screen; the device's card shows. */
    private fun home(): View {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen("the home screen") { current<NewPhoneMainFragment>() }
        screen("the device's card") { home.view?.takeIf { deviceName in texts(it) } }
        return home.requireView()
    }

    /** The call signals (2001) of this type that the device received, oldest first. */
    private fun callSignals(type: String): List<JsonObject> = device.received
        .filter { it.get("notify_type").asInt == 2001 }
        .map { JsonParser.parseString(it.get("msg").asString).asJsonObject }
        .filter { it.get("type").asString == type }

    /** The call screen once it shows this status. */
    private fun callScreenWithStatus(status: Int): View {
        val call = screen("the call screen") { current<CallFragment>() }.requireView()
        val text = RuntimeEnvironment.getApplication().getString(status)
        screen("status $text") { call.findViewById<TextView>(R.id.tv_status)!!.takeIf { it.text == text } }
        return call
    }

    @Test
    fun callFromTheHomeCardConnectsAndItsHangUpEndsIt() {
        click(home(), R.id.iv_call)
        screen("the call screen") { current<CallFragment>() }
        assertTrue("offer", waitFor(20_000) { callSignals("offer").isNotEmpty() })
        val call = callScreenWithStatus(R.string.shell_call_connected)
        assertEquals(CallSessionManager.groupId, device.callGroupId)
        assertTrue(call.findViewById<View>(R.id.connected_hangup_portrait_container)!!.isShown)
        assertTrue(deviceName in texts(call))

        val groupId = CallSessionManager.groupId
        click(call, R.id.connected_hangup_portrait_container)
        assertTrue("bye", waitFor(10_000) { callSignals("bye").any { it.get("groupId").asString == groupId } })
        screen("home again") { current<NewPhoneMainFragment>() }
        assertTrue("device hung up", waitFor(5_000) { !device.isInCall })
        val app = RuntimeEnvironment.getApplication()
        assertTrue("recorded", waitFor(10_000) {
            ChatHistoryManager.getInstance().getHistoryByIdForUser(app, phone, friend.friend_id.toString()).isNotEmpty()
        })
    }

    @Test
    fun callFromTheDeviceRingsAndIsRefusedOrAnswered() {
        home()
        // Refused: the ring screen's hang-up tells the device.
        val refused = "${friend.friend_id},${System.nanoTime()}"
        device.sendCallOffer(me.topic_tome!!, me.id, refused)
        val ring = callScreenWithStatus(R.string.shell_call_invite_in)
        assertTrue(findShown(ring, R.id.iv_call_in_accept) != null)
        click(ring, R.id.iv_call_in_hungup)
        assertTrue("refusal", waitFor(10_000) { callSignals("bye").any { it.get("groupId").asString == refused } })
        assertTrue("device free", waitFor(5_000) { !device.isInCall })
        screen("home again") { current<NewPhoneMainFragment>() }
        // Recorded, but a refused call is no missed call on the card.
        val app = RuntimeEnvironment.getApplication()
        assertTrue("recorded", waitFor(10_000) {
            ChatHistoryManager.getInstance().getHistoryByIdForUser(app, phone, friend.friend_id.toString()).isNotEmpty()
        })
        assertEquals(0, VideoCallHistoryRecordManager.getHomePendingReminderByFriendId(friend.friend_id).count)

        // Answered: the app's answer reaches the device and the screen shows connected.
        assertTrue("app free", waitFor(10_000) { CallSessionManager.groupId.isEmpty() })
        val answered = "${friend.friend_id},${System.nanoTime()}"
        device.sendCallOffer(me.topic_tome!!, me.id, answered)
        click(callScreenWithStatus(R.string.shell_call_invite_in), R.id.iv_call_in_accept)
        assertTrue("answer", waitFor(20_000) {
            callSignals("answer").any { it.get("groupId").asString == answered && it.get("sdp").asString.contains("m=video") }
        })
        val call = callScreenWithStatus(R.string.shell_call_connected)
        assertTrue(call.findViewById<View>(R.id.connected_hangup_portrait_container)!!.isShown)
        assertTrue(findShown(call, R.id.iv_call_in_accept) == null)
    }

    @Test
    fun busyDeviceEndsTheCallWithItsTip() {
        device.setBusyWith("Grandma")
        click(home(), R.id.iv_call)
        val tip = screen("the busy tip") {
            (MasterFragmentController.owner!!.supportFragmentManager.findFragmentByTag("busyTipDialog") as? DialogFragment)
                ?.dialog?.takeIf { it.isShowing }
        }
        assertTrue(texts(tip.window!!.decorView).any { "Grandma" in it })
        assertTrue(callSignals("offer").isNotEmpty())
        assertTrue("ended", waitFor(10_000) { CallSessionManager.isHungUp })
        screen("home again") { current<NewPhoneMainFragment>() }
        assertTrue(!device.isInCall)
    }
}
