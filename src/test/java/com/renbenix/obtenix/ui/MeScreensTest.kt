package com.renbenix.obtenix.ui

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.cellphone.BuildConfig
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver.LocalIceServerStorage
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.VideoResolutionStorage
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.phone.ui.fragment.AllowPermissionFragment
import com.renbenix.obtenix.phone.ui.fragment.PhoneDebugModeFragment
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.AboutusFragment
import com.renbenix.plugin.substitute.fragment.base.ICEServiceFragment
import com.renbenix.plugin.substitute.fragment.base.SaveFlowFragment
import com.renbenix.plugin.substitute.fragment.base.UploadLogFragment
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.fragment.sub.SubShop2
import com.renbenix.plugin.substitute.fragment.sub.SubShop3
import com.renbenix.plugin.substitute.fragment.master.MasterSetting2Fragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.fragment.master.QualitySettingFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import java.net.URI
import java.nio.file.Files
import java.util.Collections
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkInfo
import standin.backend.BackendServer

/**
 * The Me tab's screens, in the app's MainActivity as MasterFragmentController joins them, behind
 * the key check: Me > About > upload logs; About's factory entry > debug page; its settings; the permission guide; the Me web pages and the shop;
 * MainActivity's network tip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class MeScreensTest {
    private val phone = "13800000081"

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        TestServers.stop()
    }

    /** Registered and signed in as LoginFragment does ([signedIn]); MainActivity then opens the home screen; Me tab. */
    private fun meTab(): MasterSetting2Fragment {
        signedIn(phone)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = waitFor("the home screen") { (current() as? NewPhoneMainFragment)?.view }
        click(home, R.id.ll_wd)
        return waitFor("the Me tab") {
            home.findViewById<View>(R.id.main_fl)?.let { (current() as NewPhoneMainFragment).childFragmentManager.findFragmentById(R.id.main_fl) as? MasterSetting2Fragment }
                ?.takeIf { it.view != null }
        }
    }

    private fun current(): Fragment? = MasterFragmentController.getCurrentTagFragment()

    private inline fun <reified T : Fragment> screen(): T =
        waitFor("${T::class.java.simpleName}") { (current() as? T)?.takeIf { it.view != null } }

    /** Me > About > the title's "upload logs" > UploadLogFragment > upload: the app's log lands on the FTP server. */
    @Test
    fun meAboutUploadLogPutsTheLogOnTheFtpServer() {
        val ftpRoot = Files.createTempDirectory("ftproot").toFile()
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply { serverAddress = "127.0.0.1"; port = 0 }.createListener())
        factory.userManager.save(BaseUser().apply {
            name = "logupload"; password = "secret"; homeDirectory = ftpRoot.absolutePath
            authorities = Collections.singletonList(WritePermission())
        })
        val ftp = factory.createServer().apply { start() }
        try {
            ServerAddressStorage.logFtpHost = "127.0.0.1"
            ServerAddressStorage.logFtpPort = factory.getListener("default").port.toString()
            ServerAddressStorage.logFtpUser = "logupload"
            ServerAddressStorage.logFtpPassword = "secret"

            val me = meTab().requireView()
            scrollTo(me, R.id.phone_about_xjb)
            click(me, R.id.phone_about_xjb)
            click(screen<AboutusFragment>().requireView(), R.id.tv_title_bar_more)
            click(screen<UploadLogFragment>().requireView(), R.id.btn_upload_log)

            val landed = waitFor("the log archive on the FTP server") {
                // Named by the app's version, which the manifest gives (BuildConfig's).
                ftpRoot.listFiles()?.singleOrNull { it.name.contains("_${phone}_") && it.name.endsWith("_${BuildConfig.VERSION_NAME}.zip") && it.length() > 0 }
            }
            assertEquals(true, landed.isFile)
        } finally {
            ftp.stop()
        }
    }

    /** The network lost (the system's connectivity broadcast): MainActivity's tip line tells it. */
    @Test
    fun networkLossShowsMainActivitysTip() {
        meTab()
        val app = RuntimeEnvironment.getApplication()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(null)
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val tip = (MasterFragmentController.owner as MainActivity).binding.tvNetwork
        val text = app.getString(com.renbenix.obtenix.publiclibrary.R.string.network_disconnected)
        waitFor("the network tip") { tip.takeIf { it.isShown && it.text.toString() == text } }
    }

    /** Me > About > three logo taps then the title > the factory password dialog > its password: the debug page. */
    private fun debugPage(): PhoneDebugModeFragment {
        val me = meTab().requireView()
        scrollTo(me, R.id.phone_about_xjb)
        click(me, R.id.phone_about_xjb)
        val about = screen<AboutusFragment>().requireView()
        repeat(3) { click(about, R.id.iv_company) }
        click(about, R.id.tv_title_bar_title)
        val dialog = waitFor("the password dialog") { (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        val password = shadowOf(dialog).view as EditText
        type(password, password.id, "fc666")
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        return screen<PhoneDebugModeFragment>()
    }

    /** The About page's hidden factory entry opens the phone debug page. */
    @Test
    fun aboutLogoTapsAndTitleOpenTheFactoryDebugPage() {
        val debug = debugPage()
        assertEquals(ServerAddressStorage.getServerHostName(),
            debug.requireView().findViewById<EditText>(R.id.et_current_serverhost)!!.text.toString())
    }

    /** The batch-call filter is a pattern: one that does not compile starts nothing and the page stays. */
    @Test
    fun debugPageBatchCallWithAnInvalidFilterStartsNothing() {
        val debug = debugPage().requireView()
        scrollTo(debug, R.id.et_call_batch_test_filter)
        type(debug, R.id.et_call_batch_test_filter, "[")
        scrollTo(debug, R.id.btn_call_batch_test)
        click(debug, R.id.btn_call_batch_test)
        assertTrue(debug.findViewById<View>(R.id.btn_call_batch_test)!!.isShown)
        assertEquals(View.GONE, debug.findViewById<View>(R.id.btn_call_batch_test_stop)!!.visibility)
    }

    /** Settings chosen on the debug pages are stored where the call code reads them. */
    @Test
    fun debugPageSettingsReachTheCallCode() {
        val debug = debugPage().requireView()
        click(debug, R.id.btn_video_solution)
        click(screen<SaveFlowFragment>().requireView(), R.id.fluency_definition)
        assertEquals(VideoResolutionStorage.FLUENCY_DEFINITION, VideoResolutionStorage.getInstance().videoResolution)
        MasterFragmentController.chgFragmentBack()

        click(screen<PhoneDebugModeFragment>().requireView(), R.id.btn_local_ice_server)
        val ice = screen<ICEServiceFragment>().requireView()
        type(ice, R.id.ed_uri, " 127.0.0.1:3478 ")
        type(ice, R.id.ed_name, "relay")
        type(ice, R.id.ed_pwd, "pw")
        click(ice, R.id.btn_ok)
        assertEquals("turn:127.0.0.1:3478", LocalIceServerStorage.getLocalConfigIceServer()!!.uri)

        click(screen<PhoneDebugModeFragment>().requireView(), R.id.btn_test_call_quantity)
        val quality = screen<QualitySettingFragment>().requireView()
        scrollTo(quality, R.id.et_stats_interval)
        type(quality, R.id.et_stats_interval, "7")
        click(quality, R.id.btn_stats_interval)
        assertEquals(7, XjbCallManager.callStatsCollectInterval)
    }

    /**
     * Me > FAQ, Features, Getting started and More services each open the app server's page in
     * WebShowPhoneFragment, titled as the screen is; the Shop tab (SubShop2) signs in to the shop
     * (the backend's) with the saved account, and a product link followed inside the shop opens SubShop3.
     */
    @Test
    fun meAndShopPagesOpenInTheirWebViews() {
        val me = meTab()
        var url: String? = null
        for ((entry, title) in listOf(R.id.phone_faq to R.string.common_question, R.id.phone_introduce to R.string.function_information,
                R.id.phone_start_guide to R.string.start_guide, R.id.phone_mile_more to R.string.phone_me_more_service_title)) {
            scrollTo(me.requireView(), entry)
            click(me.requireView(), entry)
            val page = waitFor("the page of ${me.getString(title)}") {
                shadowOf(screen<WebShowPhoneFragment>().requireView().findViewById<WebView>(R.id.webview)!!).lastLoadedUrl?.takeIf { it != url }
            }
            assertEquals(BackendServer.host(), URI(page).host)
            assertTrue(page, "<title>${me.getString(title)}</title>" in fetchPage(page))
            url = page
            MasterFragmentController.chgFragmentBack()
        }
        val home = screen<NewPhoneMainFragment>()
        click(home.requireView(), R.id.ll_sc)
        val shop = waitFor("the Shop tab") {
            (home.childFragmentManager.findFragmentById(R.id.main_fl) as? SubShop2)?.view?.findViewById<WebView>(R.id.webview_shop)
                ?.takeIf { shadowOf(it).lastLoadedUrl != null }
        }
        val login = shadowOf(shop).lastLoadedUrl
        assertTrue(login, login.startsWith(ServerAddressStorage.getHttpShopServerLoginUrl() + "?") && "e.account=$phone" in login)
        // The pages as the web view gets them: the login answers the catalogue; its catalogue link
        // stays in SubShop2, whose product link then opens SubShop3.
        fun link(page: String, kind: String) = URI(page).resolve(Regex("href=\"([^\"]*$kind[^\"]*)\"").find(fetchPage(page))!!.groupValues[1]).toString()
        fetchPage(login).let { assertTrue(it, "Services and goods for your family" in it) }
        val client = shadowOf(shop).webViewClient
        val catalog = link(login, "/catalog/")
        client.shouldOverrideUrlLoading(shop, catalog)
        assertEquals(catalog, shadowOf(shop).lastLoadedUrl)
        val product = link(catalog, "/product/")
        client.shouldOverrideUrlLoading(shop, product)
        val detail = screen<SubShop3>().requireView().findViewById<WebView>(R.id.webview_shop)!!
        assertEquals(product, shadowOf(detail).lastLoadedUrl)
        assertTrue("A carer visits your family member at home" in fetchPage(product))
    }

    /**
     * Me > Permission manager opens AllowPermissionFragment, which reads the guide's routing.yaml
     * from the app's server (qm2https), picks the profile for this phone's maker (a Xiaomi here) and
     * loads that guide and its markdown pages; five title taps copy the diagnostic, which tells the
     * routed profile. Tapping the routed "autostart" row opens its page, read from the server.
     */
    @Test
    fun permissionManagerShowsTheGuideRoutedForThisPhone() {
        ShadowBuild.setManufacturer("Xiaomi")
        ShadowBuild.setBrand("Redmi")
        click(meTab().requireView(), R.id.phone_permission_manager)
        val guide = screen<AllowPermissionFragment>().requireView()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        val diagnostic = waitFor("the routed guide's diagnostic") {
            repeat(5) { click(guide, R.id.tv_title_bar_title) }
            // The built-in fallback may show first; the guide read from the server replaces it.
            clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.takeIf { "profileId: xiaomi_default" in it }
        }
        assertTrue(diagnostic, "fetchMode: qm2https" in diagnostic && "routingVersion: 2026.12.1" in diagnostic &&
            "guidePath: vendors/xiaomi/default/guide.yaml" in diagnostic && "title: 自启动" in diagnostic)

        val row = waitFor("the autostart row") { composeNodes(guide).firstOrNull { it.texts().joinToString("") == "2. 自启动" } }
        row.tap()
        waitFor("the autostart page") { composeNodes(guide).any { node -> node.texts().any { "打开“自启动”" in it } } }
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T = TestServers.waitForMain(what, probe)
}
