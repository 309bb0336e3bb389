package com.renbenix.obtenix.ui

import android.Manifest
import android.content.pm.ActivityInfo
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.phone.webview.PhoneQmNativeJsApiManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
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
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * The device's safety record (event list) and activity overview web pages, opened from the
 * device page's History menu in MainActivity into WebShowPhoneFragment, each served by the backend
 * replacement for the signed-in user and the device, and one call of the app's JS bridge
 * (PhoneQmNativeJsApiManager) that each page makes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class DeviceWebPagesTest {
    private val phone = "13800000095"
    private val serial = "QM-0095"
    private val deviceName = "Hall box"
    private lateinit var device: DeviceStandIn

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        device = signedInWithDevice(phone, serial, deviceName).device
    }

    @After
    fun tearDown() {
        ContactListManager.getInstance().clearFriendList()
        TestServers.forgetSession()
        device.stop()
        TestServers.stop()
    }

    /** History > Event list: the device's records, newest first; the page's back button (pageback) returns to History. */
    @Test
    fun eventListPageShowsTheDeviceRecordsAndItsBridgeGoesBack() {
        BackendServer.get().recordActivity(serial, 1, "Door opened")
        BackendServer.get().recordActivity(serial, 2, "Someone in the hall")
        val (webView, html) = openPage(R.string.history_menu_event_list)
        assertTrue(html, deviceName in html && "2 records" in html)
        assertTrue(html, html.indexOf("Someone in the hall") in 0 until html.indexOf("Door opened"))
        assertTrue(html, "qmnativejsapi.pageback()" in html)

        bridge(webView).pageback()
        screen("the history page again") { current<HistoryFragment>() }
    }

    /** History > Activity overview: opened in landscape, the count of each kind of record; its button (pageportrait) turns the app to portrait. */
    @Test
    fun activityOverviewPageCountsTheDeviceRecordsAndItsBridgeTurnsPortrait() {
        repeat(2) { BackendServer.get().recordActivity(serial, 1, "Motion") }
        BackendServer.get().recordActivity(serial, 2, "Door opened")
        val (webView, html) = openPage(R.string.history_menu_activity_overview)
        val activity = MasterFragmentController.owner!!
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertTrue(html, deviceName in html && "Motion: 2" in html && "Door opened: 1" in html)
        assertTrue(html, "qmnativejsapi.pageportrait()" in html)

        bridge(webView).pageportrait()
        screen("portrait") { activity.takeIf { it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } }
    }

    /** Home > the device's card > More > History > the menu item: the web page's view and its HTML. */
    private fun openPage(menuItem: Int): Pair<WebView, String> {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = screen("the home screen") { current<NewPhoneMainFragment>() }
        screen("the device's card") { home.view?.takeIf { deviceName in texts(it) } }
        click(home.requireView(), R.id.rl_more_operation_container)
        val history = screen("the history page") { current<HistoryFragment>() }
        val name = history.getString(menuItem)
        val menu = history.requireView().findViewById<RecyclerView>(R.id.history_menu_area_recycler)!!
        val item = screen("menu item $name") {
            (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { name in texts(it) }
        }
        tap(item)
        val page = screen("the $name page") { current<WebShowPhoneFragment>() }
        val webView = page.requireView().findViewById<WebView>(R.id.webview)!!
        val url = screen("the page's address") { shadowOf(webView).lastLoadedUrl }
        return webView to fetchPage(url)
    }

    private fun bridge(webView: WebView) =
        shadowOf(webView).getJavascriptInterface("qmnativejsapi") as PhoneQmNativeJsApiManager.QmNativeJsApi


}
