package com.renbenix.obtenix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbenix.changjingmao.phone.R
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.network.qmrequest.requestservice.friend.FriendRequestService
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.ui.dialog.share.ShareFriendDialog
import com.renbenix.obtenix.update.UpdateVersionFilePathBuilder
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.entity.Product
import com.renbenix.plugin.substitute.fragment.base.FirstUseFragment
import com.renbenix.plugin.substitute.fragment.base.ModEcpNameFragment
import com.renbenix.plugin.substitute.fragment.base.MyOrderFragment
import com.renbenix.plugin.substitute.fragment.master.ContactFragment
import com.renbenix.plugin.substitute.fragment.master.FriendInfoFragment
import com.renbenix.plugin.substitute.fragment.master.Invite1Fragment
import com.renbenix.plugin.substitute.fragment.master.Invite2Fragment
import com.renbenix.plugin.substitute.fragment.master.MasterSettingFragment
import com.renbenix.plugin.substitute.fragment.master.RemoteSettingFragment
import com.renbenix.plugin.substitute.fragment.master.ServiceStaffFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * The legacy contact screens, in MainActivity behind the key check, opened through
 * MasterFragmentController as the code opens them (nothing from the start reaches ContactFragment):
 * the signed-in user's device listed from the server and shown on FriendInfoFragment, its new
 * name after the server's record changes; MasterSettingFragment opening My orders and checking for
 * an update; an emergency contact renamed on ModEcpNameFragment kept by the device stand-in. The
 * /app/user/addOrder from the service staff's order form, the order then on the staff's list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class LegacyScreensTest {
    private var main: ActivityController<MainActivity>? = null
    private var device: DeviceStandIn? = null

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        device?.stop()
        TestServers.forgetSession()
        TestServers.stop()
    }

    /** Registers and logs in as LoginFragment does ([signedIn]), then ([beforeHome]) opens MainActivity (the home screen). */
    private fun signedInOnMain(phone: String, beforeHome: () -> Unit = {}): MainActivity {
        signedIn(phone)
        beforeHome()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main!!.get()
    }

    private inline fun <reified T> screen(): T = waitFor("screen ${T::class.java.simpleName}") {
        (MasterFragmentController.getCurrentTagFragment() as? T)?.takeIf { (it as androidx.fragment.app.Fragment).view != null }
    }

    @Test
    fun contactScreenListsTheDeviceFromTheServerAndItsCardShowsTheName() {
        val phone = "13800000091"
        val device = BackendServer.get().addDevice("QM-0091", "Grandma's box")
        signedInOnMain(phone)
        BackendServer.get().bindDevice(phone, "QM-0091")
        waitFor("signed in on MQTT") { OnlineStatusManager.isMyselfOnline().takeIf { it } }
        // The list view of the screen (its stored display mode), and the friend list asked straight
        // from the server (the stored flag that ContactRefreshManager sets to skip demo devices).
        RuntimeEnvironment.getApplication().getSharedPreferences("ContactShowMode", Context.MODE_PRIVATE)
            .edit().putString("showMode", "list").commit()
        ContactRefreshManager.setXjbExperienceRefreshDisabled()

        MasterFragmentController.chgFragment(ContactFragment::class.java)
        val contacts = screen<ContactFragment>()
        val list = contacts.requireView().findViewById<ListView>(R.id.lv_contact)!!
        waitFor("the device listed") { row(list, "Grandma's box") }

        // The device's name changes on the server (its remark); the screen's refresh shows it.
        // (The server answers this request with no data, which the request layer reports as an error.)
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/modifyfriend", "relationinfo",
            mapOf("friend_id" to device, "friend_alias_name" to "Grandma's room"), object : ResultCallback() {
                override fun processMessage(data: String?) = contacts.refreshMystatusforce()
                override fun onError(code: Int) = contacts.refreshMystatusforce()
            })
        waitFor("the new name listed") { row(list, "Grandma's room") }
        // The row as the list shows it, tapped.
        tap(waitFor("the row shown") { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.isShown && "Grandma's room" in texts(it) } })
        val card = screen<FriendInfoFragment>().requireView()
        assertEquals("Grandma's room", card.findViewById<TextView>(R.id.tv_one_card_name)!!.text.toString())
    }

    @Test
    fun contactScreenListsADeviceWhoseNumberIsUnknown() {
        val phone = "13800000092"
        BackendServer.get().addDevice("QM-0092", "Grandpa's box")
        signedInOnMain(phone)
        BackendServer.get().bindDevice(phone, "QM-0092")
        waitFor("signed in on MQTT") { OnlineStatusManager.isMyselfOnline().takeIf { it } }
        RuntimeEnvironment.getApplication().getSharedPreferences("ContactShowMode", Context.MODE_PRIVATE)
            .edit().putString("showMode", "list").commit()
        ContactRefreshManager.setXjbExperienceRefreshDisabled()
        MasterFragmentController.chgFragment(ContactFragment::class.java)
        val contacts = screen<ContactFragment>()
        val list = contacts.requireView().findViewById<ListView>(R.id.lv_contact)!!
        waitFor("the device listed") { row(list, "Grandpa's box") }

        // The stored friend record has no phone number; the list is built again from it.
        ContactListManager.setFriendList(ContactListManager.friendListClone.onEach { it.user_tel = null })
        contacts.changeListOnly()
        waitFor("the device listed without its number") { row(list, "Grandpa's box") }
    }

    @Test
    fun settingsOpenMyOrdersWhereAnOrderAddedByTheStaffIsListed() {
        val staff = "13800000092"
        BackendServer.get().addDevice("QM-0092", "Grandpa's box")
        val people = BackendServer.get().addPeople("QM-0092", "Grandpa Wang", "13900000092", "No. 9 Oak Road")
        BackendServer.get().addOperator(staff, "Care desk") // the staff's agency: My orders shown
        signedInOnMain(staff)

        // The staff's order form (tab 3) sends /app/user/addOrder; the new order is listed on tab 0.
        MasterFragmentController.chgFragment(ServiceStaffFragment::class.java)
        val staffScreen = screen<ServiceStaffFragment>()
        click(staffScreen.requireView(), R.id.tv_addOrder)
        scrolledIn(staffScreen.requireView(), R.id.btn_addOrder)
        // What the goods and person choosers leave in the global map.
        val map = SdkInterfaceManager.getHostApplicationItf().globalMap
        map["SelGoods"] = arrayListOf(Product().apply {
            id = 7; name = "Walking frame"; nowPrice = "￥120"; catalogName = "Aids"; parentCatalogName = "Goods"
        })
        map["ppid"] = people.toString()
        staffScreen.refreshSel()
        click(staffScreen.requireView(), R.id.btn_addOrder)
        waitFor("the added order on the dispatched list") {
            lists(staffScreen.requireView()).firstNotNullOfOrNull { row(it, "Walking frame") }
        }

        // The legacy settings screen (ContactFragment's photo opens it) > My orders.
        MasterFragmentController.chgFragment(MasterSettingFragment::class.java)
        click(screen<MasterSettingFragment>().requireView(), R.id.rl_mastersetting_order)
        val orders = screen<MyOrderFragment>().requireView().findViewById<ListView>(R.id.my_listview)!!
        waitFor("the order among My orders") { orders.adapter?.takeIf { it.count == 1 } }
    }

    @Test
    fun ecpNameChangedOnModEcpNameFragmentIsSavedOnTheDevice() {
        val phone = "13800000093"
        val deviceId = BackendServer.get().addDevice("QM-0093", "Aunt's box")
        val device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Aunt's box")
        this.device = device
        device.setSetting("listEcp", JsonParser.parseString("""[{"ECName":"Li Lei","ECNumber":"13900000093"}]"""))
        device.setSetting("iAutoAnswerNum", JsonPrimitive(7))
        signedInOnMain(phone) {
            BackendServer.get().bindDevice(phone, "QM-0093")
            val me = AppUserContext.getUserMe()!!
            device.start().addFriend(me.id, "Me", me.topic_tome!!)
        }
        waitFor("the device among the friends") { UIFriendManager.getInstance().getFriendInfoByUIFriendId(deviceId) }
        waitFor("signed in on MQTT") { OnlineStatusManager.isMyselfOnline().takeIf { it } }

        // Remote settings with the device's own values (1019 > 1020).
        MasterFragmentController.chgFragment(RemoteSettingFragment::class.java, BaseFriendFragment.buildBundle(deviceId))
        val settings = screen<RemoteSettingFragment>().requireView()
        val second = RuntimeEnvironment.getApplication().getString(R.string.second)
        waitFor("the device's settings") {
            settings.findViewById<TextView>(R.id.tv_master_remotesetting_ringnum)!!.takeIf { it.text == "7$second" }
        }
        // No row of the layout opens the name editor; opened as its arguments name the contact.
        MasterFragmentController.chgFragment(ModEcpNameFragment::class.java, android.os.Bundle().apply {
            putString("flag", "REMOTE"); putString("name", "Li Lei"); putInt("position", 0)
        })
        val editor = screen<ModEcpNameFragment>().requireView()
        assertEquals("Li Lei", editor.findViewById<EditText>(R.id.et_modifyname_newname)!!.text.toString())
        type(editor, R.id.et_modifyname_newname, "Li Mei")
        click(editor, R.id.tv_modifyname_save)
        screen<RemoteSettingFragment>()
        waitFor("the new name kept by the device (1021 > 1022)") {
            device.settings.getAsJsonArray("listEcp")[0].asJsonObject.get("ECName").asString.takeIf { it == "Li Mei" }
        }
    }

    @Test
    fun settingsCheckUpdateFindsTheVersionTheServerPublishes() {
        BackendServer.get().publishVersion(UpdateVersionFilePathBuilder.buildPhoneVersionFilePath(), 122609070, "2.0.0",
            "phone-2.0.0.apk", ByteArray(3000), "New calls screen")
        signedInOnMain("13800000094")
        // Check update > the host's "check_main_update" > PhoneUpdateVersionManager: its notice tells the new version.
        MasterFragmentController.chgFragment(MasterSettingFragment::class.java)
        val settings = screen<MasterSettingFragment>().requireView()
        // The row lies down the settings' column: scrolled into view first, as a user scrolls to it.
        scrollTo(settings, R.id.rl_master_setting_checkupdate)
        click(settings, R.id.rl_master_setting_checkupdate)
        val detail = waitFor("the update notice") {
            ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(com.renbenix.obtenix.publiclibrary.R.id.update_detail)
        }
        assertEquals("New calls screen", detail.text.toString())
    }

    @Test
    fun firstUseGuideEndsWithTheButtonThatClosesIt() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The guide overlay shows with the OEM function "bootpage"; nothing opens the screen.
        DefaultCompileOemInfoChecker.setCompileOemInfo("bootpage")
        MasterFragmentController.chgFragment(FirstUseFragment::class.java)
        val guide = screen<FirstUseFragment>().requireView()
        val overlay = guide.findViewById<View>(R.id.rl_boot_page)!!
        assertEquals(View.VISIBLE, overlay.visibility)
        // Its five pages (item_first_pic, each a PhotoView); the last one shows the button that closes it.
        val pager = guide.findViewById<ViewPager>(R.id.my_view_pager)!!
        val close = guide.findViewById<View>(R.id.tv_first_ljty)!!
        assertEquals(View.GONE, close.visibility)
        pager.currentItem = 4
        waitFor("the five pages") { pager.takeIf { it.childCount == 5 } }
        assertEquals(View.VISIBLE, close.visibility)
        click(guide, R.id.tv_first_ljty)
        assertFalse(pager.isShown)
    }

    @Test
    fun invitePageSharesByWeChatAndInvitesAnotherUserByPhone() {
        val other = "13800000096"
        registered(other)
        val activity = signedInOnMain("13800000095")
        val myId = AppUserContext.getUserMe()!!.id
        // Invite1Fragment (nothing opens it) > WeChat: no WeChat app here, as the served SDK's API answers.
        MasterFragmentController.chgFragment(Invite1Fragment::class.java)
        click(screen<Invite1Fragment>().requireView(), R.id.iv_master_inv1_bywx)
        val notInstalled = activity.getString(R.string.wx_is_not_install)
        waitFor("the no-WeChat tip") { activity.binding.tvShowmsg.text.toString().takeIf { it == notInstalled } }
        // > by phone > Invite2Fragment: another user's number > OK: the search finds them, the request goes out.
        click(screen<Invite1Fragment>().requireView(), R.id.iv_master_inv1_byphone)
        val invite = screen<Invite2Fragment>().requireView()
        type(invite, R.id.et_mater_inv2_phonenum, other)
        click(invite, R.id.tv_master_inv2_ok)
        screen<Invite1Fragment>()
        // ShareFriendDialog (nothing opens it either): its button opens the same page.
        val dialog = ShareFriendDialog.newInstance().apply { show(activity.supportFragmentManager, "share") }
        click(waitFor("the share dialog") { dialog.view }, R.id.share_friend_btn)
        screen<Invite2Fragment>()
        // The other user finds the request among their friends, waiting for approval.
        TestServers.forgetSession()
        TestServers.signIn(other)
        val asker = runBlocking { FriendRequestService().requestFriendListGetLegacySuspend() }!!.data!!.friendlst.single()
        assertEquals(myId, asker.friend_id)
        assertTrue(FriendFlagHelper.isNewFriend(asker.friend_flag))
    }

    /** The window drawn frame by frame, as the display draws it, until the pager has brought [id]'s page into it (its smooth scroll moves only as it is drawn). */
    private fun scrolledIn(root: View, id: Int) {
        val window = root.rootView
        val frame = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        waitFor("the page of $id in the window") {
            window.draw(frame)
            findShown(root, id)?.takeIf { v -> IntArray(2).also { v.getLocationInWindow(it) }[0] in 0 until window.width }
        }
    }

    /** The row of the list whose texts hold the given one. */
    private fun row(list: ListView, text: String): View? {
        val adapter = list.adapter ?: return null
        return (0 until adapter.count).map { adapter.getView(it, null, list) }.firstOrNull { text in texts(it) }
    }

    private fun lists(view: View): List<ListView> = when (view) {
        is ListView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T = TestServers.waitForMain(what, probe)

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
