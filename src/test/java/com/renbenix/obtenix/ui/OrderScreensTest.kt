package com.renbenix.obtenix.ui

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.common.C2SMethod
import com.renbenix.plugin.substitute.entity.LongCareItem
import com.renbenix.plugin.substitute.entity.OldMenProject
import com.renbenix.plugin.substitute.fragment.base.MyOrderFragment
import com.renbenix.plugin.substitute.fragment.master.MasterSettingFragment
import com.renbenix.plugin.substitute.fragment.master.NFCStartFragment
import com.renbenix.plugin.substitute.fragment.master.RechargeFragment
import com.renbenix.plugin.substitute.fragment.master.SelOldMenProjectFragment
import com.renbenix.plugin.substitute.fragment.master.WorkOrderFragment
import com.renbenix.plugin.substitute.fragment.master.WorkOrderInfoFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.backend.BackendServer

/**
 * The order screens, in MainActivity behind the key check (the manifest's MyApplication):
 * a work order listed on WorkOrderFragment and completed through C2SMethod.operateOrder; a
 * recharge started on RechargeFragment that reaches PayMethod and stays unpaid; care items picked on
 * SelOldMenProjectFragment in a scrolled list. My orders, opened
 * from MasterSettingFragment's row, shown to a user whose agency the server knows (bind_type 1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class OrderScreensTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        TestServers.forgetSession()
        TestServers.stop()
    }

    /** Registers and logs in as LoginFragment does ([signedIn]), then opens MainActivity (the home screen). */
    private fun signedInOnMain(phone: String): MainActivity {
        signedIn(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main!!.get()
    }

    private inline fun <reified T> screen(): T = waitFor("screen ${T::class.java.simpleName}") {
        (MasterFragmentController.getCurrentTagFragment() as? T)?.takeIf { (it as androidx.fragment.app.Fragment).view != null }
    }

    @Test
    fun workOrderIsListedAndCompletedThroughOperateOrder() {
        val staff = "13800000081"
        BackendServer.get().addDevice("QM-0081", "Grandma's box")
        val people = BackendServer.get().addPeople("QM-0081", "Grandma Li", "13900000081", "No. 8 Elm Road")
        // The agency serving the staff (its operator): the user record binds the staff to it.
        BackendServer.get().addOperator(staff, "Care desk")
        signedInOnMain(staff)
        val order = BackendServer.get().placeOrder(staff, people, staff, "Home cleaning", 80.0)

        MasterFragmentController.chgFragment(WorkOrderFragment::class.java)
        val list = screen<WorkOrderFragment>().requireView().findViewById<ListView>(R.id.lv_work_order)!!
        val row = waitFor("the dispatched order listed") {
            list.getChildAt(0)?.takeIf { it.isShown && "Home cleaning" in texts(it) }
        }
        tap(row)
        screen<WorkOrderInfoFragment>()

        // What the order's complete action calls.
        C2SMethod.operateOrder(order.toString(), "/app/user/completeorder", "")
        val complete = StringsValue.getStringByID(R.string.complete)
        waitFor("the order listed as complete") {
            (MasterFragmentController.getCurrentTagFragment() as? WorkOrderFragment)?.let {
                list.adapter?.takeIf { a -> a.count == 1 }?.getView(0, null, list)?.let { v -> texts(v) }
                    ?.takeIf { t -> "Home cleaning" in t && complete in t }
            }
        }
        assertEquals(3, BackendServer.get().orderStatus(order))

        // Settings > My orders, the row shown to the bound user: the order placed by the staff.
        MasterFragmentController.chgFragment(MasterSettingFragment::class.java)
        click(screen<MasterSettingFragment>().requireView(), R.id.rl_mastersetting_order)
        val mine = screen<MyOrderFragment>().requireView().findViewById<ListView>(R.id.my_listview)!!
        waitFor("the order among My orders") { mine.adapter?.takeIf { it.count == 1 } }
    }

    @Test
    fun rechargeReachesPayMethodAndStaysUnpaid() {
        val phone = "13800000082"
        BackendServer.get().addDevice("QM-0082", "Grandpa's box")
        val people = BackendServer.get().addPeople("QM-0082", "Grandpa Wang", "13900000082", "No. 9 Oak Road")
        val activity = signedInOnMain(phone)
        // No agency known at login (no operator, no person cared for): the settings hide My orders.
        MasterFragmentController.chgFragment(MasterSettingFragment::class.java)
        assertEquals(View.GONE, screen<MasterSettingFragment>().requireView().findViewById<View>(R.id.rl_mastersetting_order)!!.visibility)
        BackendServer.get().bindDevice(phone, "QM-0082")

        MasterFragmentController.chgFragment(RechargeFragment::class.java)
        val view = screen<RechargeFragment>().requireView()
        click(view, R.id.ll_name)
        val peopleList = view.findViewById<ListView>(R.id.my_listview)!!
        waitFor("the person to recharge") { peopleList.takeIf { it.count == 1 } }
        // The row takes no touch of its own: a touch on it reaches the list, which picks the row.
        tapItem(peopleList, 0)
        assertEquals("Grandpa Wang", view.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        type(view, R.id.ed_money, "20")
        click(view, R.id.btn_next)
        click(view, R.id.btn_ok)

        // PayMethod answers unpaid (22222): the screen says so and stays.
        waitFor("the payment refused") { activity.binding.tvShowmsg.text.toString().takeIf { it == "支付失败,请稍候重试" } }
        assertEquals(RechargeFragment::class.java.name, MasterFragmentController.currentTag)
        val recharges = BackendServer.get().rechargesFor(people)
        assertEquals(1, recharges.size)
        assertEquals(20.0, recharges[0]["amount"])
        assertEquals(false, recharges[0]["paid"])
    }

    /** The care items to pick (SelOldMenProjectFragment): scrolled, each row shows and toggles its own item's choice; OK takes the two picked. */
    @Test
    fun pickedCareItemsFollowTheirRowsWhenScrolled() {
        signedInOnMain("13800000083")
        MasterFragmentController.chgFragment(SelOldMenProjectFragment::class.java)
        val view = screen<SelOldMenProjectFragment>().requireView()
        val list = view.findViewById<ListView>(R.id.my_list_view)!!
        @Suppress("UNCHECKED_CAST")
        (list.adapter as CommonAdapter<LongCareItem>).run {
            setData((1L..30L).map { LongCareItem().apply { id = it; item_name = "Care $it" } })
            notifyDataSetChanged()
        }
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun row(name: String) = waitFor(name) { rows().firstOrNull { name in texts(it) } }
        tap(row("Care 1"))
        repeat(10) { list.scrollListBy(list.height / 2) }
        tap(row("Care 30"))
        assertEquals(rows().map { "Care 30" in texts(it) }, rows().map { it.findViewById<CheckBox>(R.id.ck_fwxn)!!.isChecked })
        click(view, R.id.btn_ok)
        val picked = screen<NFCStartFragment>().requireArguments().getString("OrderLongCareItem")
        assertEquals(listOf(1L, 30L), Gson().fromJson(picked, OldMenProject::class.java).itemList.map { it.id }.sorted())
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T = TestServers.waitForMain(what, probe)

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
