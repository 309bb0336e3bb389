package com.renbenix.obtenix.ui

import android.Manifest
import android.net.Uri
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.fragment.master.SendvoiceFragment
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
import standin.backend.BackendServer
import standin.device.DeviceStandIn
import java.io.File
import java.net.URL

/**
 * Messages and call history in MainActivity, from the home card, with the servers and the device
 * stand-in: a missed call's record and badge, the call list upload; a voice and a photo
 * message sent to the device; its texts counted on the card until History opens, a voice
 * message from it played.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowQmKeyAuthManager::class, ShadowFileWritingMediaRecorder::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class MessageAndHistoryScreensTest {
    private val phone = "13800000093"
    private val serial = "QM-0093"
    private val deviceName = "Garden box"
    private lateinit var me: IUserInfoCompatible
    private lateinit var friend: FriendInfo
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The host has no media decoder: Robolectric's player is told the rings' length.
        for (ring in listOf(com.renbenix.obtenix.publiclibrary.R.raw.c, com.renbenix.obtenix.publiclibrary.R.raw.pushcallring,
                com.renbenix.obtenix.publiclibrary.R.raw.dududu)) {
            val uri = Uri.parse("android.resource://" + app.packageName + "/" + ring)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(3_000, 0))
        }
        TestServers.start()
        signedInWithDevice(phone, serial, deviceName).let { me = it.me; device = it.device; friend = it.friend }
    }

    @After
    fun tearDown() {
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        device.stop()
        TestServers.stop()
    }

    private lateinit var activity: MainActivity

    /** MainActivity with the login session opens the home screen; the device's card shows. */
    private fun home(): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = screen("the home screen") { current<NewPhoneMainFragment>() }
        screen("the device's card") { home.view?.takeIf { deviceName in texts(it) } }
        return home.requireView()
    }

    /** The messages waiting on the server for the device, as JSON, with their type. */
    private fun messagesOfType(type: Int) = BackendServer.get().messagesWaitingFor(friend.friend_id)
        .map { JsonParser.parseString(it).asJsonObject }
        .filter { it.get("msg_type").asInt == type }

    private fun newMessageNotices() = device.received.count { it.get("notify_type").asInt == 1024 }

    /** GET of a file the backend keeps (plain HTTP, its /files/ address). */
    private fun fetch(url: String): ByteArray = URL(url).openStream().use { it.readBytes() }

    /** The device calls; nobody answers, and the device gives up (bye). */
    private fun missedCall() {
        val groupId = "${friend.friend_id},${System.nanoTime()}"
        device.sendCallOffer(me.topic_tome!!, me.id, groupId)
        assertTrue("offer held", waitFor(10_000) { CallSessionManager.sdpMap[friend.friend_id] != null })
        device.sendBye(me.topic_tome!!)
        assertTrue("missed record", waitFor(10_000) { records().any { it.msg_type == 3 } })
    }

    /** The records of the device the app keeps for this user. */
    private fun records(): List<LocalChatHistory> = ChatHistoryManager.getInstance()
        .getHistoryByIdForUser(RuntimeEnvironment.getApplication(), phone, friend.friend_id.toString())
        .filterNotNull()

    @Test
    fun missedCallLeavesARecordAndTheHomeCardsBadge() {
        // The count is kept per user, and the app keeps it in memory for the JVM's life.
        val before = VideoCallHistoryRecordManager.getBadgeCountByFriendId(friend.friend_id)
        missedCall()
        val count = before + 1
        assertEquals(count, VideoCallHistoryRecordManager.getBadgeCountByFriendId(friend.friend_id))

        // The home card shows the missed call; its banner opens History, which lists it and clears the badge.
        val home = home()
        screen("the missed-call banner") {
            (findShown(home, R.id.tv_missed_call_banner) as TextView?)?.takeIf { "$count" in it.text }
        }
        click(home, R.id.ll_missed_call_banner)
        val history = screen("the history page") { current<HistoryFragment>() }
        val adapter = history.requireView().findViewById<ListView>(R.id.lv_master_history)!!.adapter
        assertEquals(listOf(3), (0 until adapter.count).map { adapter.getItem(it) as LocalChatHistory }.filter { it.msg_type != 2 }.map { it.msg_type })
        assertEquals(0, VideoCallHistoryRecordManager.getBadgeCountByFriendId(friend.friend_id))
    }

    @Test
    fun callListIsUploadedToTheServer() {
        missedCall()
        // The call's record goes up with the calls not yet uploaded (/app/user/uploadVideoCallList).
        val uploaded = screen("the uploaded call list") {
            BackendServer.get().callRecordsOf(me.id).takeIf { it.isNotEmpty() }
        }.single() as Map<*, *>
        assertEquals(3.0, (uploaded["call_type"] as Number).toDouble(), 0.0)
        assertEquals(friend.friend_id.toDouble(), (uploaded["caller_id"] as Number).toDouble(), 0.0)
        // Uploaded, the pending list is emptied.
        assertTrue(waitFor(10_000) { PreferenceUtil.getInstance().getString("tempvideohistory", "").isNullOrEmpty() })
    }

    @Test
    fun voiceRecordedOnTheSendVoiceScreenReachesTheDevice() {
        // Card > Send text > the message sheet's voice item.
        click(home(), R.id.rl_send_text_container)
        val sheet = screen("the message sheet") {
            activity.window.decorView.findViewById<ListView>(R.id.alertButtonListView)?.takeIf { it.isShown }
        }
        // Its voice row as the list shows it (a list row that only the list's item listener takes).
        val row = screen("the voice row") { (0 until sheet.childCount).map(sheet::getChildAt).firstOrNull { activity.getString(R.string.send_voice) in texts(it) } }
        tapItem(sheet, sheet.getPositionForView(row))
        val voice = screen("the send voice screen") { current<SendvoiceFragment>() }
        // Press and hold the record button for more than a second, then let go on it.
        val button = screen("the record button") { findShown(voice.requireView(), R.id.iv_sendvoice_record_btn) }
        reached(button)
        val down = SystemClock.uptimeMillis()
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        val pressed = System.currentTimeMillis()
        waitFor(1_500) { System.currentTimeMillis() - pressed > 1_200 }
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0)))

        assertTrue("the device told", waitFor(15_000) { newMessageNotices() == 1 })
        val message = messagesOfType(2).single()
        val content = JsonParser.parseString(message.get("msg_content").asString).asJsonObject
        assertTrue(content.get("time").asInt >= 1)
        assertTrue(fetch(content.get("path").asString).contentEquals(ShadowFileWritingMediaRecorder.CLIP))
        // Sent: back on the home screen, the voice message in the device's history.
        screen("home again") { current<NewPhoneMainFragment>() }
        assertTrue(waitFor(10_000) { records().any { it.msg_type == LocalChatHistory.MSG_VOICE_OUT } })
    }

    @Test
    fun photosPickedFromTheCardReachTheDevice() {
        // Two pictures in the phone's storage, as the system picker hands them back.
        val app = RuntimeEnvironment.getApplication()
        val pictures = listOf(Color.RED, Color.BLUE).mapIndexed { i, color ->
            val file = File(app.cacheDir, "picked-$i.jpg")
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        }
        // Card > Send photo > the system photo picker, which NewPhoneMainFragment launched.
        click(home(), R.id.rl_send_photo_container)
        val picker = screen("the photo picker") { shadowOf(activity).peekNextStartedActivityForResult() }
        val result = Intent().apply {
            clipData = ClipData.newRawUri(null, pictures[0]).apply { addItem(ClipData.Item(pictures[1])) }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)

        assertTrue("the device told", waitFor(20_000) { newMessageNotices() == 2 })
        val sent = messagesOfType(3)
        assertEquals(2, sent.size)
        for (message in sent) {
            val jpeg = fetch(message.get("msg_content").asString)
            assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width > 0)
        }
        assertTrue(waitFor(10_000) { records().count { it.msg_type == 9 } == 2 })
    }

    @Test
    fun voiceFromTheDeviceIsPlayedFromItsHistoryRow() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // Two texts pulled on the home screen: the card's reminder counts them until History opens.
        val home = home()
        BackendServer.get().leaveMessage(serial, phone, 1, "window shut at 21:40")
        BackendServer.get().leaveMessage(serial, phone, 1, "lights off")
        device.sendNewMessageNotice(me.topic_tome!!)
        screen("the unread banner") { (findShown(home, R.id.tv_missed_call_banner) as TextView?)?.takeIf { it.text == "2 unread messages" } }
        // Card > More: History open (the reminder gone) while the device's voice comes: its clip in
        // the server's file store, the message (2) left for the user, the notice 1024.
        click(home, R.id.rl_more_operation_container)
        val list = screen("the history page") { current<HistoryFragment>() }.requireView().findViewById<ListView>(R.id.lv_master_history)!!
        assertEquals(0, VideoCallHistoryRecordManager.getHomePendingReminderByFriendId(friend.friend_id).count)
        val clipUrl = BackendServer.url() + "/files/voice-from-device.amr"
        (URL(clipUrl).openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            outputStream.use { it.write(ShadowFileWritingMediaRecorder.CLIP) }
            assertEquals(200, responseCode)
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clipUrl), ShadowMediaPlayer.MediaInfo(60_000, 0))
        BackendServer.get().leaveMessage(serial, phone, 2, """{"path":"/files/voice-from-device.amr","time":3}""")
        device.sendNewMessageNotice(me.topic_tome!!)
        // Pulled into History, which refreshes; a tap on the row plays the clip from the server.
        val row = screen("the received voice's row") {
            (0 until list.childCount).firstOrNull {
                (list.getItemAtPosition(list.firstVisiblePosition + it) as? LocalChatHistory)?.msg_type == LocalChatHistory.MSG_VOICE_IN
            }?.let { list.getChildAt(it) }
        }
        tap(row)
        screen("the clip playing") {
            players.firstOrNull { it.dataSource == DataSource.toDataSource(clipUrl) && it.state == ShadowMediaPlayer.State.STARTED }
        }
    }
}
