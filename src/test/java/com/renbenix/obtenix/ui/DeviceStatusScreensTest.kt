package com.renbenix.obtenix.ui

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.master.BoxAppUsageHistoryFragment
import com.renbenix.plugin.substitute.fragment.master.PeaceActivityLedgerEventListFragment
import com.renbenix.plugin.substitute.fragment.master.PeaceActivityLedgerFragment
import org.robolectric.shadows.ShadowDialog
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerRepository
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusRepository
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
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
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * The device status screens in MainActivity, from the home card, with the servers and the device
 * stand-in: the network status sheet, the box app lock sheet and the app usage history; the
 * peace activity ledger and its event list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class DeviceStatusScreensTest {
    private val phone = "13800000093"
    private val serial = "QM-0093"
    private val deviceName = "Hall box"
    private lateinit var friend: FriendInfo
    private lateinit var device: DeviceStandIn
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // A device software that reports network status and keeps the activity ledger (4.0.0.0 and up).
        signedInWithDevice(phone, serial, deviceName, "4.1.0.0" to "4.0.2.0").let { device = it.device; friend = it.friend }
        // What the device tells of its network (1039 devicenetworkstatus > 1040).
        device.setNetworkStatus(JsonParser.parseString(
            """{"connectionType":"wifi","qualityLevel":"excellent","wifiSsid":"HallNet","wifiBand":"5GHz","wifiSignalDbm":-48}""").asJsonObject)
        // Each test's backend gives the same ids: what an earlier test's device told (network
        // status, the ledger's sync times) is not this device's.
        DeviceNetworkStatusRepository.resetForTest()
        DeviceBehaviorLedgerRepository.clearPersistentForCurrentUser()
    }

    @After
    fun tearDown() {
        // Closed, so that its home asks nothing more of the next test's device.
        main?.pause()?.stop()?.destroy()
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        device.stop()
        TestServers.stop()
    }

    /** MainActivity with the login session opens the home screen; the device's card shows. */
    private fun home(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen("the home screen") { current<NewPhoneMainFragment>() }
        screen("the device's card") { home.view?.takeIf { deviceName in texts(it) } }
        // The device's requests go out only while the home's own online check (1012 > 1013) says it is online.
        assertTrue("device online", waitFor(10_000) { OnlineStatusManager.isFriendOnline(friend.friend_id) })
        return home.requireView()
    }

    /** The shown dialog whose window holds a view with this id. */
    private fun sheetWith(id: Int): View = screen("the sheet") {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.decorView?.let { v -> findShown(v, id) } != null }?.window?.decorView
    }

    /** The friend as the server now tells it (after its versions changed), in the contact list. */
    private fun reloadFriend() {
        friend = friends().single()
        ContactListManager.getInstance().setFriendList(listOf(friend))
    }

    @Test
    fun networkStatusSheetFillsFromTheDevicesReply() {
        // The card asks the device (1039 devicenetworkstatus > 1040) and shows the status banner.
        val home = home()
        click(home, R.id.ll_missed_call_banner)
        val sheet = sheetWith(R.id.btn_device_network_refresh)
        assertTrue(texts(sheet).toString(), texts(sheet).any { "HallNet" in it })
        assertTrue(device.received.any { it.get("notify_type").asInt == 1039 && it.get("requestType")?.asString == "devicenetworkstatus" })
    }

    @Test
    fun appLockIsLiftedOnTheDeviceFromTheCardsLockSheet() {
        // History > Personal center locks it (on the server and on the device); back on the home, the card's lock banner.
        val home = home()
        click(home, R.id.rl_more_operation_container)
        val history = screen("the history page") { current<HistoryFragment>() }
        val menu = history.requireView().findViewById<RecyclerView>(R.id.history_menu_area_recycler)!!
        val unlocked = listOf(history.getString(R.string.history_menu_personal_center), history.getString(R.string.history_lock_status_unlocked))
        tap(shownItem(menu, "the personal center item, unlocked") { texts(it).containsAll(unlocked) })
        assertTrue("locked on the device", waitFor(10_000) { device.boxAppLock == 1 })
        main!!.get().onBackPressedDispatcher.onBackPressed()

        val app = RuntimeEnvironment.getApplication()
        click(home, R.id.ll_home_box_app_lock_banner)
        val unlock = app.getString(R.string.phone_home_box_app_lock_unlock_personal)
        val sheet = screen("the lock sheet") {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.decorView?.let { v -> unlock in texts(v) } == true }?.window?.decorView
        }
        tap(screen("the unlock button") { shownText(sheet, unlock) })
        assertTrue("unlocked on the device", waitFor(10_000) { device.boxAppLock == 0 })
        // Nothing left locked: the sheet closes.
        assertTrue("the sheet closed", waitFor(10_000) { !sheet.isShown })
    }

    @Test
    fun appUsageHistoryListsWhatTheDeviceReports() {
        // A device software with app usage records (3.9.1 and up) and no ledger yet (below 4.0).
        BackendServer.get().setDeviceVersions(serial, "3.9.5.0", "3.9.5.0")
        reloadFriend()
        val now = System.currentTimeMillis()
        device.addAppUsage("com.example.radio", "Radio", now - 600_000, now - 300_000)
        click(home(), R.id.rl_more_operation_container)
        val history = screen("the history page") { current<HistoryFragment>() }
        val menu = history.requireView().findViewById<RecyclerView>(R.id.history_menu_area_recycler)!!
        val name = history.getString(R.string.history_menu_box_app_usage)
        tap(shownItem(menu, "menu item $name") { name in texts(it) })
        val usage = screen("the usage history") { current<BoxAppUsageHistoryFragment>() }
        screen("the device's app use") { usage.view?.takeIf { "Radio" in texts(it) } }
        assertTrue(device.received.any { it.get("notify_type").asInt == 1039 && it.get("requestType")?.asString == "boxappusagehistory" })
    }

    @Test
    fun ledgerShowsTheDevicesEventsAndOpensTheEventList() {
        val now = System.currentTimeMillis()
        device.addLedgerRecord("a1", now - 7_200_000, "app", "open", "user", "Radio")
        device.addReplayableLedgerRecord("e1", now - 3_600_000, now - 3_540_000, "env", "motion", "sensor", "living room")
        // Its sensor recording (type 17) in the backend's file store: the row keeps its "view events" once counted.
        BackendServer.get().recordActivityClip(serial, 17, "motion", now - 3_595_000, now - 3_550_000, byteArrayOf(0, 0, 0, 24))
        // The card's ledger entry (the device's summary) names the latest record, the motion, with no placeholder left.
        val home = home()
        val motion = home.context.getString(R.string.peace_activity_motion_title_fallback)
        val line = screen("the card's motion line") { texts(home).firstOrNull { motion in it } }
        assertTrue(line, "%1\$s" !in line)
        // It opens the ledger, which syncs the timeline from the device.
        click(home, R.id.ll_home_peace_activity_ledger)
        val ledger = screen("the ledger") { current<PeaceActivityLedgerFragment>() }
        val list = ledger.requireView().findViewById<RecyclerView>(R.id.rv_peace_activity_ledger)!!
        // Two hours ago: yesterday's, before 02:00, under its own day further down the list.
        shownItem(list, "the device's app record") { texts(it).any { t -> "Radio" in t } }
        assertTrue(device.received.any { it.get("notify_type").asInt == 1039 && it.get("mode")?.asString == "timeline" })

        // The motion record has a recording: its "view events" opens the event list for its time.
        tap(replayIn(list))
        screen("the event list") { current<PeaceActivityLedgerEventListFragment>() }
    }

    @Test
    fun ledgerListsABoxAppOpenThatNamesNoApp() {
        // The device names no app for this box app opening: the ledger lists it under the plain title.
        device.addLedgerRecord("b1", System.currentTimeMillis() - 3_600_000, "app", "box_app_open", "user", null)
        click(homeShowing(R.string.peace_activity_app_open_fallback), R.id.ll_home_peace_activity_ledger)
        val ledger = screen("the ledger") { current<PeaceActivityLedgerFragment>() }
        val list = ledger.requireView().findViewById<RecyclerView>(R.id.rv_peace_activity_ledger)!!
        val title = ledger.getString(R.string.peace_activity_app_open_fallback)
        shownItem(list, "the box app record") { texts(it).any { t -> title in t } }
    }

    @Test
    fun ledgerEventReplayHandsTheDevicesClipToAVideoPlayer() {
        val now = System.currentTimeMillis()
        device.addReplayableLedgerRecord("e2", now - 3_600_000, now - 3_540_000, "env", "motion", "sensor", "living room")
        // The device's sensor recording (type 17) of that motion, kept in the backend's file store.
        val clip = byteArrayOf(0, 0, 0, 24, 'f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte())
        val clipUrl = BackendServer.get().recordActivityClip(serial, 17, "motion", now - 3_595_000, now - 3_550_000, clip)
        click(homeShowing(R.string.peace_activity_motion_title_fallback), R.id.ll_home_peace_activity_ledger)
        val ledger = screen("the ledger") { current<PeaceActivityLedgerFragment>() }
        tap(replayIn(ledger.requireView().findViewById(R.id.rv_peace_activity_ledger)!!))
        // The event list lists the recording (getfriendactivitylist); its replay resolves the clip
        // and opens it in a video player.
        val events = screen("the event list") { current<PeaceActivityLedgerEventListFragment>() }
        tap(replayIn(events.requireView().findViewById(R.id.rv_peace_activity_ledger)!!))
        val player = screen("the player intent") { shadowOf(main!!.get()).nextStartedActivity }
        assertEquals(android.content.Intent.ACTION_VIEW, player.action)
        assertEquals("video/*", player.type)
        assertEquals(clipUrl, player.dataString)
        assertTrue(clip.contentEquals(java.net.URL(player.dataString).readBytes()))
    }

    /**
     * The home screen once the device's card names its latest record ([titleRes]): the home has
     * fetched the device's records, as a user sees before opening the ledger.
     */
    private fun homeShowing(titleRes: Int): View {
        val home = home()
        val title = home.context.getString(titleRes)
        screen("the card's line $title") { texts(home).firstOrNull { title in it } }
        return home
    }

    /** The replay (or "view events") button of the first ledger record that has one, scrolled to. */
    private fun replayIn(list: RecyclerView): View =
        findShown(shownItem(list, "a record with a replay") { findShown(it, R.id.btn_peace_activity_replay) != null }, R.id.btn_peace_activity_replay)!!

    private fun shownText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }
}
