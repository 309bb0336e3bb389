package com.renbenix.obtenix.ui

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.OperatorListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.wdmj.common.IdcardUtils
import com.renbenix.wdmj.fragment.BookingRecordFragment
import com.renbenix.wdmj.fragment.HealthAssessFragment
import com.renbenix.wdmj.fragment.HealthMonitoringPager
import com.renbenix.wdmj.fragment.HealthRecordPager
import com.renbenix.wdmj.fragment.HealthSignPager
import com.renbenix.wdmj.fragment.OnlineBookingFragment
import com.renbenix.wdmj.fragment.OnlinedDoctorFragment
import com.renbenix.wdmj.fragment.RealNamePager
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The health screens (com.renbenix.wdmj), in MainActivity behind the key check, against the
 * backend stand-in's health platform. Nothing in the app opens them (H5Fragment's "navigateto"
 * could, by class name): the fragments are opened through MasterFragmentController as that would,
 * the pagers (views with no host screen) through their own getView, shown in the activity as a
 * host would. The person shown is the "oldmenInfo" preference, which no built screen writes: the
 * tests store it. The video consultation's department tap calls the agency's customer service, on
 * mosquitto.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class HealthScreensTest {
    private var main: ActivityController<MainActivity>? = null
    private val health get() = BackendServer.get().health()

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

    private fun signedInOnMain(phone: String): MainActivity {
        signedIn(phone)
        SdkPreferenceUtil.getInstance().setString("oldmenInfo",
            """{"ppl_name":"李奶奶","ppl_IDnumber":"11010519491231002X"}""")
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main!!.get()
    }

    private inline fun <reified T> screen(): T = waitFor("screen ${T::class.java.simpleName}") {
        (MasterFragmentController.getCurrentTagFragment() as? T)?.takeIf { (it as androidx.fragment.app.Fragment).view != null }
    }

    /** Row [i] of an adapter view, made as the list makes it. */
    private fun row(list: View, i: Int): View {
        val a = (list as AdapterView<*>).adapter
        return a.getView(i, null, list)
    }

    private fun rows(list: View, count: Int): List<View>? =
        (list as AdapterView<*>).adapter?.takeIf { it.count == count }?.let { (0 until count).map { i -> row(list, i) } }

    /** Choice [q] of question group [t]: the questionnaire scrolled until that choice's line is on top, as the user scrolls to it. */
    private fun shownOption(list: View, t: Int, q: Int): View {
        val l = list as ListView
        val options = shownRow(l, t).findViewById<AdapterView<*>>(R.id.optio_list)!!
        l.setSelectionFromTop(t, -(options.top + options.getChildAt(q).top))
        return waitFor("choice $q of group $t shown") {
            l.getChildAt(t - l.firstVisiblePosition)?.findViewById<AdapterView<*>>(R.id.optio_list)?.getChildAt(q)?.takeIf { it.isShown }
        }
    }

    /** A page with no host screen, shown in the activity as its host would show it. */
    private fun hosted(page: View): View = page.also {
        main!!.get().addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @Test
    fun lifestyleAndTcmAssessmentsAreScoredByTheServerAndListedInTheHistory() {
        signedInOnMain("13800000091")
        MasterFragmentController.chgFragment(HealthAssessFragment::class.java)
        val view = screen<HealthAssessFragment>().requireView()
        assertEquals("李奶奶", view.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // Answer every question with its second choice, a tap on each row's button as the list scrolls.
        val types = view.findViewById<AdapterView<*>>(R.id.my_list_view)!!
        for (t in 0 until types.adapter.count) {
            val count = shownRow(types, t).findViewById<AdapterView<*>>(R.id.optio_list)!!.adapter.count
            for (q in 0 until count) click(shownOption(types, t, q), R.id.rb_2)
        }
        click(view, R.id.btn_commit)
        val results = waitFor("the report") {
            view.findViewById<TextView>(R.id.tv_results)!!.text.toString().takeIf { it.isNotEmpty() }
        }
        assertTrue(results, results.contains("随眠状态得分:75"))
        assertEquals(1, health.lifewayReportsOf("13800000091").size)
        click(view, R.id.btn_history_assess)
        val history = waitFor("the history") { rows(view.findViewById<View>(R.id.history_questionnaire_list)!!, 1) }
        assertTrue(texts(history[0]).any { "运动习惯得分:75" in it })

        // New > the TCM questionnaire: 气虚质's questions answered "有时" (third choice), the rest "没有".
        click(view, R.id.btn_create)
        click(view, R.id.ll_assess_chinese_medicine)
        for (t in 0 until types.adapter.count) {
            val count = shownRow(types, t).findViewById<AdapterView<*>>(R.id.optio_list)!!.adapter.count
            for (q in 0 until count) click(shownOption(types, t, q), if (t == 1) R.id.rb_3 else R.id.rb_1)
        }
        click(view, R.id.btn_commit)
        val tcm = waitFor("the TCM report") {
            view.findViewById<TextView>(R.id.tv_results)!!.text.toString().takeIf { "气虚质" in it }
        }
        assertTrue(tcm, "气虚质:是" in tcm && "平和质:否" in tcm)
        click(view, R.id.btn_history_assess)
        waitFor("the TCM history") { rows(view.findViewById<View>(R.id.history_questionnaire_list)!!, 1)?.takeIf { texts(it[0]).any { "气虚质:是" in it } } }
    }

    @Test
    fun realNameCertificateIsSentAndAwaitsReview() {
        signedInOnMain("13800000095")
        val activity = main!!.get()
        val page = hosted(RealNamePager.getView(activity))
        RealNamePager.getInstances().initData()
        RealNamePager.getInstances().setNameID()
        // The ID card photo: the album's pick, then the crop app writes the photo where the app asks.
        click(page, R.id.ll_picture)
        tapItem(ShadowAlertDialog.getLatestAlertDialog().listView, 0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        val album = File(activity.cacheDir, "id-card.jpg")
        album.outputStream().use { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        RealNamePager.getInstances().onActivityResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(album)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        album.copyTo(File(crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!))
        RealNamePager.getInstances().onActivityResult(crop.requestCode, Activity.RESULT_OK, null)
        click(page, R.id.btn_commit)
        // The server takes the name, ID number and photo: waiting for review.
        waitFor("waiting for review") { findShown(page, R.id.ll_wait) }
    }

    @Test
    fun recordPagesAndTheVitalsChartShowTheServersData() {
        val phone = "13800000092"
        signedInOnMain(phone)
        health.addVisit(phone, "第一人民医院", "心内科", "急诊", "2026-11-02", "高血压 2 级")
        health.addInspection(phone, "第一人民医院", "血常规", "2026-11-03", "白细胞", "6.1", "3.5-9.5")
        health.addPrescription(phone, "第一人民医院", "2026-11-02T10:00:00", "硝苯地平", "阿司匹林")
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        health.addBloodPressure(phone, today + "T080000", 150.0, 95.0)
        health.addBloodPressure(phone, today + "T200000", 135.0, 85.0)
        DefaultCompileOemInfoChecker.setCompileOemInfo("wdmj")

        val records = hosted(HealthRecordPager.getView(main!!.get()))
        HealthRecordPager.getInstances().initData()
        val visits = records.findViewById<View>(R.id.visitingList)!!
        waitFor("the visit") { rows(visits, 1) }
        val visit = shownRow(visits, 0)
        assertTrue(texts(visit).containsAll(listOf("急诊", "第一人民医院", "2026-11-02")))
        click(visit, R.id.tv_more)
        waitFor("the diagnosis") { visit.findViewById<TextView>(R.id.tv_diagnose)!!.text.toString().takeIf { it == "高血压 2 级" } }
        assertTrue(texts(waitFor("the report") { rows(records.findViewById<View>(R.id.inspectionList)!!, 1) }[0]).contains("第一人民医院"))
        val drugs = waitFor("the prescription") { rows(records.findViewById<View>(R.id.medicationList)!!, 1) }[0]
        assertEquals(2, (drugs.findViewById<View>(R.id.ll_drug)!! as AdapterView<*>).adapter.count)

        // The vitals page asks for this month's blood pressure as it opens.
        val sign = HealthSignPager.getView(main!!.get())
        val chart = sign.findViewById<LineChart>(R.id.lineChart)!!
        val data = waitFor("the chart's lines") { chart.lineData?.takeIf { it.dataSetCount >= 2 } }
        assertEquals(listOf(150f, 135f), data.getDataSetByIndex(0).values.map { it.y })
        assertEquals(listOf(95f, 85f), data.getDataSetByIndex(1).values.map { it.y })

        // The monitoring page shows the latest of the doctors' two interventions.
        health.addIntervention(phone, "王医生", "1", "2026-11-05 09:00", "头晕", "减盐，按时服药")
        health.addIntervention(phone, "李医生", "1", "2026-11-01 09:00", "乏力", "多休息")
        val monitor = HealthMonitoringPager.getView(main!!.get())
        HealthMonitoringPager.getInstances().getHealthSugest()
        waitFor("the latest intervention") { monitor.findViewById<TextView>(R.id.tv_doctor)!!.text.toString().takeIf { it == "医生：王医生" } }
        assertEquals("减盐，按时服药", monitor.findViewById<TextView>(R.id.tv_suggest)!!.text.toString())
    }

    @Test
    fun bookingIsMadeAndAppearsInTheBookingRecords() {
        val phone = "13800000093"
        signedInOnMain(phone)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        health.addHospital("H1", "第一人民医院")
        health.addDepartment("H1", "D1", "心内科")
        health.addDoctor("D1", "DR1", "王医生", "主任医师", "30")
        health.addSchedule("DR1", today, "am", 1)

        MasterFragmentController.chgFragment(OnlineBookingFragment::class.java)
        val view = screen<OnlineBookingFragment>().requireView()
        // The patient's photo > the hospital > the department > the doctor > the morning > commit.
        click(view, R.id.avatar)
        waitFor("the hospital") { rows(view.findViewById<View>(R.id.hospitalList)!!, 1) }
        click(shownRow(view.findViewById<View>(R.id.hospitalList)!!, 0), R.id.tv_hospital)
        val abl = view.findViewById<ViewGroup>(R.id.abl_department)!!
        waitFor("the department") { abl.takeIf { it.childCount == 1 } }
        click(abl, R.id.tv_departments)
        waitFor("the doctor") { rows(view.findViewById<View>(R.id.doctorList)!!, 1) }
        click(shownRow(view.findViewById<View>(R.id.doctorList)!!, 0), R.id.ll_grid_doctor)
        waitFor("the schedule") { rows(view.findViewById<View>(R.id.choose_time_list)!!, 11) }
        click(shownRow(view.findViewById<View>(R.id.choose_time_list)!!, 0), R.id.img_forenoon)
        click(view, R.id.btn_commit)
        waitFor("the order number") {
            view.findViewById<TextView>(R.id.tv_info_phone)!!.text.toString().takeIf { it.startsWith("您的号码:YY") }
        }
        assertEquals(1, health.appointmentsOf(phone).size)

        MasterFragmentController.chgFragment(BookingRecordFragment::class.java)
        val records = screen<BookingRecordFragment>().requireView()
        val grid = records.findViewById<View>(R.id.my_grid_view)!!
        val day = today.substring(8).toInt().toString()
        waitFor("the booking on its day") {
            val a = (grid as AdapterView<*>).adapter
            (0 until a.count).map { texts(row(grid, it)).joinToString() }.firstOrNull { it.startsWith(day + "\n") }
                ?.takeIf { "心内科 王医生" in it }
        }
    }

    /** A day whose morning is full and whose afternoon has a place, listed after the morning: the afternoon is booked. */
    @Test
    fun afternoonListedAfterAFullMorningIsBooked() {
        val phone = "13800000096"
        signedInOnMain(phone)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        health.addHospital("H1", "第一人民医院")
        health.addDepartment("H1", "D1", "心内科")
        health.addDoctor("D1", "DR1", "王医生", "主任医师", "30")
        health.addSchedule("DR1", today, "am", 0)
        health.addSchedule("DR1", today, "pm", 1)

        MasterFragmentController.chgFragment(OnlineBookingFragment::class.java)
        val view = screen<OnlineBookingFragment>().requireView()
        click(view, R.id.avatar)
        waitFor("the hospital") { rows(view.findViewById<View>(R.id.hospitalList)!!, 1) }
        click(shownRow(view.findViewById<View>(R.id.hospitalList)!!, 0), R.id.tv_hospital)
        val abl = view.findViewById<ViewGroup>(R.id.abl_department)!!
        waitFor("the department") { abl.takeIf { it.childCount == 1 } }
        click(abl, R.id.tv_departments)
        waitFor("the doctor") { rows(view.findViewById<View>(R.id.doctorList)!!, 1) }
        click(shownRow(view.findViewById<View>(R.id.doctorList)!!, 0), R.id.ll_grid_doctor)
        waitFor("the schedule") { rows(view.findViewById<View>(R.id.choose_time_list)!!, 11) }
        click(shownRow(view.findViewById<View>(R.id.choose_time_list)!!, 0), R.id.img_afternoon)
        click(view, R.id.btn_commit)
        waitFor("the order number") {
            view.findViewById<TextView>(R.id.tv_info_phone)!!.text.toString().takeIf { it.startsWith("您的号码:YY") }
        }
        assertEquals(1, health.appointmentsOf(phone).size)
    }

    /** The video consultation's department tap calls the agency's customer service: the operator the server keeps for this user. */
    @Test
    fun departmentTapCallsTheAgencysOperator() {
        val phone = "13800000094"
        val operatorId = BackendServer.get().addOperator(phone, "Care desk")
        val operator = DeviceStandIn(TestServers.broker.uri, operatorId, "user/$operatorId/tome", "user/$operatorId/aboutme", "Care desk").start()
        try {
            health.addHospital("H1", "第一人民医院")
            health.addDepartment("H1", "D1", "心内科")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            signedInOnMain(phone)
            // The home's contact refresh asks for the agency's operators too.
            waitFor("the agency's operator") { OperatorListManager.getAgencyList()?.singleOrNull()?.takeIf { it.friend_id == operatorId } }
            MasterFragmentController.chgFragment(OnlinedDoctorFragment::class.java)
            val abl = screen<OnlinedDoctorFragment>().requireView().findViewById<ViewGroup>(R.id.abl_department)!!
            waitFor("the department") { abl.takeIf { it.childCount == 1 } }
            click(abl, R.id.tv_departments)
            waitFor("the call at the operator") { operator.received.any { it.get("notify_type").asInt == 2001 } }
        } finally {
            operator.stop()
        }
    }

    @Test
    fun idCardRules() {
        assertTrue(IdcardUtils.validateCard("11010519491231002X"))
        assertEquals("19491231", IdcardUtils.getBirthByIdCard("11010519491231002X"))
        assertEquals("19491231", IdcardUtils.getBirthByIdCard("110105491231002")) // 15 digits
        assertFalse(IdcardUtils.validateCard("110105194912310021")) // check digit
        assertNull(IdcardUtils.getBirthByIdCard("110105194902300021")) // 30 February
        assertEquals(0, IdcardUtils.getAgeByBirthDay(null))
        assertTrue(IdcardUtils.getAgeByBirthDay("19491231") >= 76)
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T = TestServers.waitForMain(what, probe)

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
