package com.renbenix.obtenix.ui

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptKeyHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptStatusStore
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
import com.renbenix.plugin.substitute.fragment.master.HistoryMoreFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.fragment.master.NewTimerFragment
import com.renbenix.plugin.substitute.fragment.master.NewTimerSelFragment
import com.renbenix.plugin.substitute.fragment.master.NewTimerTxtFragment
import com.renbenix.plugin.substitute.fragment.master.RemoteSettingFragment
import com.renbenix.plugin.substitute.fragment.master.RemoteTimerFragment
import com.renbenix.plugin.substitute.fragment.master.SendtextFragment
import com.renbenix.plugin.substitute.fragment.master.ShareInviteFragment
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.renbenix.plugin.substitute.dialog.ErrorDialog
import com.renbenix.plugin.substitute.fragment.master.AddNewFriendFragment
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.common.bean.RelationInfo
import android.view.MotionEvent
import com.renbenix.plugin.substitute.fragment.master.AdminShareQrInviteFragment
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.view.NumberSwitchView
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.phone.webview.PhoneQmNativeJsApiManager
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.platform.event.BaseEventObserver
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
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * The device page's screens in MainActivity, from the home card, with the servers and the device
 * stand-in: a friend request approved from the home banner, managing who shares the device, the history page and its "more" page, sending a text and its receipt, remote settings and
 * timers, the device info web page and its JS bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class DevicePageScreensTest {
    private val phone = "13800000091"
    private val serial = "QM-0091"
    private val deviceName = "Porch box"
    private lateinit var me: IUserInfoCompatible
    private lateinit var friend: FriendInfo
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        signedInWithDevice(phone, serial, deviceName).let { me = it.me; device = it.device; friend = it.friend }
    }

    @After
    fun tearDown() {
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

    /** Card > More: the device's history page. */
    private fun openHistory(): HistoryFragment {
        click(home(), R.id.rl_more_operation_container)
        return screen("the history page") { current<HistoryFragment>() }
    }

    /** Taps the history menu item with this name. */
    private fun tapMenu(history: HistoryFragment, name: String) {
        val menu = history.requireView().findViewById<RecyclerView>(R.id.history_menu_area_recycler)!!
        val item = screen("menu item $name") {
            (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { name in texts(it) }
        }
        tap(item)
    }

    /** The messages and calls the history page lists (date rows left out). */
    private fun historyRows(history: HistoryFragment): List<String?> {
        val adapter = history.requireView().findViewById<ListView>(R.id.lv_master_history)!!.adapter
        return (0 until adapter.count).map { adapter.getItem(it) as LocalChatHistory }.filter { it.msg_type != 2 }.map { it.msg_content }
    }

    @Test
    fun historyPageListsRecordsAndItsMorePageDeletesThem() {
        // A record of this device as the app keeps them (a sent text, a call).
        ChatHistoryManager.addHistoryForUser(RuntimeEnvironment.getApplication(), phone, LocalChatHistory().apply {
            contactid = friend.friend_id.toString()
            time = System.currentTimeMillis().toString()
            msg_content = "on my way"
            msg_type = 5
        })
        val history = openHistory()
        assertTrue(deviceName in texts(history.requireView()))
        assertEquals(listOf("on my way"), historyRows(history))

        tapMenu(history, history.getString(R.string.history_menu_device_management))
        val more = screen("the more page") { current<HistoryMoreFragment>() }
        screen("the device online") { more.view?.takeIf { history.getString(R.string.online) in texts(it) } }
        click(more.requireView(), R.id.rl_history_delete_all_records)
        val confirm = screen("the delete confirmation") {
            (more.parentFragmentManager.findFragmentByTag("history_delete_all_confirm") as? DialogFragment)?.dialog?.takeIf { it.isShowing }
        }
        click(confirm.window!!.decorView, R.id.dialog_positiveButton)
        MasterFragmentController.chgFragmentBack()
        val back = screen("the history page again") { current<HistoryFragment>() }
        assertEquals(emptyList<String>(), historyRows(back))
    }

    @Test
    fun textWrittenOnTheSendTextScreenReachesTheDevice() {
        click(home(), R.id.rl_send_text_container)
        // The message sheet: voice or text.
        val activity = MasterFragmentController.owner!!
        val sheet = screen("the message sheet") {
            activity.window.decorView.findViewById<ListView>(R.id.alertButtonListView)?.takeIf { it.isShown }
        }
        // Its text row as the list shows it (a list row that only the list's item listener takes).
        val row = screen("the text row") { (0 until sheet.childCount).map(sheet::getChildAt).firstOrNull { activity.getString(R.string.send_word_three) in texts(it) } }
        tapItem(sheet, sheet.getPositionForView(row))
        val send = screen("the send text screen") { current<SendtextFragment>() }
        type(send.requireView(), R.id.et_sendtext_text, "dinner at six")
        click(send.requireView(), R.id.tv_master_sendtext_go)

        assertTrue("the device told", waitFor(10_000) { device.received.any { it.get("notify_type").asInt == 1024 } })
        assertTrue(BackendServer.get().messagesWaitingFor(friend.friend_id).single().contains("dinner at six"))
        // Sent: back on the home screen, and the text is in the device's history.
        val home = screen("home again") { current<NewPhoneMainFragment>() }
        click(home.requireView(), R.id.rl_more_operation_container)
        val history = screen("the history page") { current<HistoryFragment>() }
        assertEquals(listOf("dinner at six"), historyRows(history))
        // The device's receipt (1044), keyed on the message as the server keeps it, shows the text read.
        val kept = JsonUtils.jsonToBean(BackendServer.get().messagesWaitingFor(friend.friend_id).single(), MsgInfo::class.java)
        device.sendReceipt(me.topic_tome!!, me.id, MessageReceiptKeyHelper.buildKey(kept), MessageReceiptStatusStore.ACTION_MESSAGE_SEEN)
        screen("the text read") { history.view?.takeIf { "已看" in texts(it) } }
    }

    @Test
    fun textPastedPastTheLimitIsCutAtTheLimit() {
        home()
        MasterFragmentController.chgFragment(SendtextFragment::class.java)
        val view = screen("the send text screen") { current<SendtextFragment>() }.requireView()
        type(view, R.id.et_sendtext_text, "a".repeat(98))
        // Pasted at the end as the clipboard does it: the cursor follows the pasted text.
        val field = view.findViewById<EditText>(R.id.et_sendtext_text)!!
        field.setSelection(98)
        field.text.insert(98, "bcdef")
        assertEquals("a".repeat(98) + "bc", field.text.toString())
    }

    @Test
    fun remoteSettingsAndANewTimerAreSavedOnTheDevice() {
        val second = RuntimeEnvironment.getApplication().getString(R.string.second)
        device.setSetting("iAutoAnswerNum", JsonPrimitive(7))
        device.setSetting("timerlst", JsonParser.parseString("""[{"type":1,"delay":0,"period":0,"mms":"pills","weeks":",","enable":"enable","name":"Morning"}]"""))

        // History > Device management > Remote settings: the device's own values (1019 > 1020).
        val history = openHistory()
        tapMenu(history, history.getString(R.string.history_menu_device_management))
        click(screen("the more page") { current<HistoryMoreFragment>() }.requireView(), R.id.rl_master_history_more_remotesetting)
        val settings = screen("the remote settings") { current<RemoteSettingFragment>() }.requireView()
        screen("the device's ring count") {
            settings.findViewById<TextView>(R.id.tv_master_remotesetting_ringnum)!!.takeIf { it.text == "7$second" }
        }
        settings.findViewById<NumberSwitchView>(R.id.nsv_master_remotesetting_sec)!!.setSelected("5$second")
        click(settings, R.id.tv_save)
        assertTrue("set on the device (1021 > 1022)", waitFor(10_000) { device.settings.get("iAutoAnswerNum").asInt == 5 })

        // The timers (no route opens them): the device's list, then a new text reminder.
        MasterFragmentController.chgFragment(RemoteTimerFragment::class.java, BaseFriendFragment.buildBundle(friend.friend_id))
        val timers = screen("the timers") { current<RemoteTimerFragment>() }.requireView()
        screen("the device's timer") {
            timers.findViewById<ListView>(R.id.lv_master_remotetimer_list)!!.takeIf { it.adapter.count == 1 }
        }
        click(timers, R.id.tv_master_remotetimer_add)
        click(screen("the new timer") { current<NewTimerFragment>() }.requireView(), R.id.rl_master_newtimer_content)
        click(screen("the content choice") { current<NewTimerSelFragment>() }.requireView(), R.id.tv_master_newtimer1_txt)
        val text = screen("the reminder text") { current<NewTimerTxtFragment>() }.requireView()
        type(text, R.id.et_master_newtimer_txt_text, "water the plants")
        click(text, R.id.tv_master_newtimer_txt_finish)
        click(screen("the new timer again") { current<NewTimerFragment>() }.requireView(), R.id.tv_master_remotetimer_save)
        assertTrue("the device keeps the new timer", waitFor(10_000) {
            device.settings.getAsJsonArray("timerlst").map { it.asJsonObject.get("mms").asString } == listOf("pills", "water the plants")
        })
        // The device's answer (1022) closes the new timer screen.
        screen("the timers again") { current<RemoteTimerFragment>() }
    }

    @Test
    fun deviceInfoPageLoadsForTheDeviceAndItsBridgeGoesBack() {
        BackendServer.get().setDeviceVersions(serial, "4.1.0.0", "4.0.2.0")
        val history = openHistory()
        tapMenu(history, history.getString(R.string.device_info))
        val page = screen("the device info page") { current<WebShowPhoneFragment>() }
        val webView = page.requireView().findViewById<WebView>(R.id.webview)!!
        val url = screen("the page's address") { shadowOf(webView).lastLoadedUrl }

        // No browser engine here: the page is fetched as the web view would ask for it.
        val html = fetchPage(url)
        assertTrue(html, deviceName in html && serial in html && "4.0.2.0" in html)
        // Its back button calls the app's JS bridge.
        val bridge = shadowOf(webView).getJavascriptInterface("qmnativejsapi") as PhoneQmNativeJsApiManager.QmNativeJsApi
        bridge.pageback()
        screen("the history page again") { current<HistoryFragment>() }
    }

    @Test
    fun friendRequestOnTheHomeBannerIsApproved() {
        // Another phone asks for this user through the app's own request (as AddNewFriendFragment sends it), then this user signs in again.
        TestServers.forgetSession()
        TestServers.signIn("13800000092")
        var added = false
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/addfriend", "relationinfo", RelationInfo().apply {
            friend_id = me.id
            friend_alias_name = "Grandma"
        }, object : ResultCallback() {
            override fun processMessage(data: String?) { added = true }
            override fun onError(code: Int) {}
        })
        assertTrue("asked", waitFor(10_000) { added })
        TestServers.forgetSession()
        logIn(phone)
        // The contact list as the app refreshes it.
        ContactRefreshManager.refreshContactLikeListForce()
        assertTrue(waitFor(10_000) { ContactListManager.getInstance().friendListClone.size == 2 })

        // Home > the new friend banner > AddNewFriendFragment lists the asker > Pass: friends both ways.
        val home = home()
        // The banner takes touches (a press and release), not clicks: reached, then pressed and released.
        val banner = screen("the new friend banner") { findShown(home, R.id.ll_home_new_friend_banner) }
        reached(banner)
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val requests = screen("the new friends page") { current<AddNewFriendFragment>() }.requireView()
        val list = screen("the asker listed") {
            requests.findViewById<ListView>(R.id.lv_master_notify_newfriend)!!.takeIf { it.adapter?.count == 1 && it.childCount == 1 }
        }
        assertTrue("13800000092" in texts(list))
        click(list, R.id.tv_newfriend_pass)
        screen("approved") { list.takeIf { it.adapter.count == 0 } }
        val asker = friends().single { it.user_tel == "13800000092" }
        assertEquals(10, asker.friend_flag and 0x3f)
    }

    @Test
    fun manageContactListsTheDevicesFriendsAndMakesItsQrInvite() {
        // A friend who may control the device remotely.
        device.addFriend(9901L, "Grandson", "user/9901/tome", FriendFlagHelper.setManagementPermissionLevel(10, ManagementPermissionLevel.REMOTE_CONTROL))
        // Card > Manage contact: the device's friends other than this phone, asked of the device (1030 > 1031).
        click(home(), R.id.tv_home_manage_contact)
        val share = screen("the share page") { current<ShareInviteFragment>() }.requireView()
        val count = share.context.getString(R.string.contact_invite_friend_count_formatter, 1)
        screen("the device's other friend counted") {
            share.findViewById<TextView>(R.id.tv_master_invite_num)!!.takeIf { it.text == count }
        }
        // > Manage permission > auto answer off (manual answer): the warning that silent care is lost.
        val manage = share.context.getString(R.string.contact_invite_manage_permission)
        screen("the friend's permission button") { composeNodes(share.rootView).firstOrNull { manage in it.texts() } }.tap()
        screen("the auto-answer switch, the one on") {
            composeNodes(share.rootView).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        }.tap()
        val warning = share.context.getString(R.string.silent_call_affected_by_manual_answer_tip)
        screen("the silent-call warning") { ShadowToast.showedToast(warning).takeIf { it } }
        // The sheet closed with its Cancel.
        val cancel = share.context.getString(R.string.cancel_)
        screen("the sheet's cancel") { composeNodes(share.rootView).firstOrNull { cancel in it.texts() } }.tap()
        // > Share QR: the admin's invite image from the server's invite content.
        click(share, R.id.btn_contact_invite_qr)
        val qr = screen("the QR invite page") { current<AdminShareQrInviteFragment>() }.requireView()
        screen("the invite image") { qr.findViewById<View>(R.id.admin_share_invite_preview)!!.takeIf { it.isShown } }
        // Back twice: the share page's view goes, and its remote-friends refresh callback with it.
        MasterFragmentController.chgFragmentBack()
        val sharePage = screen("the share page again") { current<ShareInviteFragment>() }
        MasterFragmentController.chgFragmentBack()
        screen("the share page's view destroyed") { sharePage.takeIf { it.view == null } }
        val callbacks = BaseEventObserver::class.java.getDeclaredField("eventCallbacks").apply { isAccessible = true }.get(AppCommonEventObserver) as Map<*, *>
        assertTrue((callbacks[AppCommonEventType.REMOTE_FRIENDS_REFRESHED.toString()] as Map<*, *>?)?.containsKey(ShareInviteFragment::class.java.name) != true)
    }

    @Test
    fun manageContactRenamesAFriendRaisesItsLevelAndDeletesIt() {
        // The device and the friend's phone app at a version with permission levels (4.0.4.0 on), as this app is.
        BackendServer.get().setDeviceVersions(serial, "4.5.2.0", "4.5.2.0")
        ContactListManager.getInstance().setFriendList(friends())
        device.addPhoneFriend(9902L, "Grandson", "user/9902/tome", FriendFlagHelper.setManagementPermissionLevel(10, ManagementPermissionLevel.AUTO_ANSWER), "4.5.2.0")
        click(home(), R.id.tv_home_manage_contact)
        val share = screen("the share page") { current<ShareInviteFragment>() }.requireView()
        fun node(what: String, match: (SemanticsNode) -> Boolean) = screen(what) { composeNodes(share.rootView).firstOrNull(match) }
        fun onDevice() = device.getFriends().singleOrNull { it.get("friend_id").asLong == 9902L }
        node("the friend's permission button") { share.context.getString(R.string.contact_invite_manage_permission) in it.texts() }.tap()
        // The level sheet: a new remark saved on the device (1027 > 1028), then shown.
        node("the remark field") { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Tom"))
        node("the remark's save") { "✓" in it.texts() }.tap()
        assertTrue("renamed on the device", waitFor(10_000) { onDevice()?.get("friend_alias_name")?.asString == "Tom" })
        node("the new remark shown") { it.texts().any { t -> "Tom" in t } }
        // > the remote-control level.
        node("the remote-control level") { share.context.getString(R.string.contact_invite_level_remote_control_title) in it.texts() }.tap()
        assertTrue("its level on the device", waitFor(10_000) {
            FriendFlagHelper.getManagementPermissionLevel(onDevice()!!.get("friend_flag").asInt) == ManagementPermissionLevel.REMOTE_CONTROL
        })
        // > delete, confirmed (1026): gone from the device and from the page.
        node("the delete row") { share.context.getString(R.string.delete_contact) in it.texts() }.tap()
        click(screen("the confirmation") { ShadowDialog.getLatestDialog() as? ErrorDialog }.window!!.decorView, R.id.btn_ok)
        assertTrue("deleted on the device", waitFor(10_000) { onDevice() == null })
        val none = share.context.getString(R.string.contact_invite_friend_count_formatter, 0)
        screen("no other friend counted") { share.findViewById<TextView>(R.id.tv_master_invite_num)!!.takeIf { it.text == none } }
    }
}
