package com.renbenix.obtenix.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.renbenix.common.c2s.RegistInfo
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.QmRequestInitializer
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginEventType
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService
import com.renbenix.obtenix.phone.security.XjbPhoneAutoLoginReadyManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.config.serverside.AppAnonymousConfigFromServerStorage
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.RegisterRequestService
import com.renbenix.obtenix.phone.config.AppConfigInitializer
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.phone.schedule.TimerTaskRegistrar
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.phone.serviceunavailable.PhoneServiceUnavailableCoordinator
import com.renbenix.obtenix.phone.serviceunavailable.PhoneServiceUnavailableDialogFragment
import com.renbenix.obtenix.phone.update.PhoneUpdateVersionManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.schedule.BaseTimerTrigger
import com.renbenix.obtenix.security.XjbPhoneSessionLoginObserver
import com.renbenix.obtenix.ui.click
import com.renbenix.obtenix.update.ICommonUpdateCallback
import com.renbenix.obtenix.update.UpdateVersionFilePathBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import standin.backend.BackendServer

/**
 * The start-time jobs as MyApplication joins them: the anonymous config at login and the timer's
 * HA recovery, the update check and download, the service-unavailable dialog, the
 * re-login after the server ended the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class StartJobsTest {
    private val phone = "13800000005"

    @Before
    fun setUp() {
        TestServers.initAppContexts()
        TestServers.start()
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        TestServers.stop()
    }

    /** Idles the main looper until [done], as the app's handlers post their results there. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun registerUser(password: String) = runBlocking {
        XjbAppEncryptSessionManager.initSessionSuspend()
        XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/verify", String::class.java, null, "phonenum",
            mapOf("phonenum" to phone, "type" to "1"))
        val regist = RegistInfo().apply {
            user_tel = phone
            user_pwd = password
            vcode = BackendServer.get().smsCodeSentTo(phone)
        }
        assertEquals(1, RegisterRequestService().requestRegisterSuspend(regist)!!.retCode)
    }

    @Test
    fun loginFetchesTheAnonymousConfigIntoAppConfig() {
        BackendServer.get().setAnonymousConfig("CALL_DURATION_MAX_TIME", 4321000L)
        AppConfigInitializer().init()
        XjbPhoneSessionLoginObserver.init()
        registerUser("secret-1")

        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-1") }!!.retCode)

        waitFor("the anonymous config") { AppConfig.callDurationMaxTime == 4321000L }
        assertEquals(4321000L, AppAnonymousConfigFromServerStorage.loadAppAnonymousConfig()!!.getLong("CALL_DURATION_MAX_TIME"))
        // The sandbox's statics outlive the test: later logins in other classes should not run this observer.
        XjbLoginManager.removeCallback(XjbLoginEventType.LOGIN_SUCCESS, XjbPhoneSessionLoginObserver::class.java)
    }

    @Test
    fun anExpiredLoginIsRestoredAndTheRequestRetried() = runBlocking {
        QmRequestInitializer().init()
        UrlLoginRetryManager.autoLoginReadyChecker = XjbPhoneAutoLoginReadyManager()
        try {
            registerUser("secret-1")
            assertEquals(1, XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-1")!!.retCode)
            BackendServer.get().expireLogins()

            // The server answers 3 (not logged in): the app logs in again with the saved account and asks once more.
            val me = UserInfoRequestService().requestUserInfoGetSuspend()!!
            assertEquals(1, me.retCode)
            assertEquals(phone, me.data!!.user_tel)
        } finally {
            XjbSpecialRetCodeSuspendUtil.interceptor = null
            UrlLoginRetryManager.autoLoginReadyChecker = null
        }
    }

    @Test
    fun timerTicksRecoverFromTheHaServerOnceTheDefaultAnswers() {
        // Public access is the app's own check of outside sites, answered on loopback (TestServers.pointApp).
        try {
            FirstUseGuideStorage.setPrivacyAgreementDone()
            ServerAddressStorage.setSelectedHaServerHost("ha.standby.invalid")

            // One tick a second, as TimerTaskScheduler gives them: the HA recovery runs on the 601st.
            repeat(601) { TimerTaskRegistrar.trigger(BaseTimerTrigger(timeStamp = System.currentTimeMillis())) }

            waitFor("the HA selection to be dropped") { ServerAddressStorage.getSelectedHaServerHost() == null }
        } finally {
            ServerAddressStorage.setSelectedHaServerHost(null)
        }
    }

    @Test
    fun updateCheckFindsTheNewerVersionAndDownloadsIt() {
        val apk = ByteArray(3000) { (it % 251).toByte() }
        BackendServer.get().publishVersion(UpdateVersionFilePathBuilder.buildPhoneVersionFilePath(), 122609070, "2.0.0",
            "phone-2.0.0.apk", apk, "New calls screen")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = mutableListOf<String>()
        PhoneUpdateVersionManager.getInstance().checkPhoneUpdate(activity, false, null, object : ICommonUpdateCallback {
            override fun onNotNeedUpdate(reason: String?) { errors += "not needed: $reason" }
            override fun onDownloading(process: Int) = Unit
            override fun onDownloadError(message: String?) { errors += "download: $message" }
            override fun onUserCancel(status: String?) { errors += "cancel: $status" }
            override fun onVersionParseError() { errors += "parse" }
            override fun onVersionNetworkError() { errors += "network" }
        })

        waitFor("the update notice") { errors.isNotEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(emptyList<String>(), errors)
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("New calls screen", notice.findViewById<TextView>(R.id.update_detail)!!.text.toString())
        click(notice.window!!.decorView, R.id.update_primary_button)

        val install = { shadowOf(activity).peekNextStartedActivity() }
        waitFor("the installer") { errors.isNotEmpty() || install()?.action == Intent.ACTION_VIEW }
        assertEquals(emptyList<String>(), errors)
        assertEquals("application/vnd.android.package-archive", install()!!.type)
        assertArrayEquals(apk, File(FileStorageContext.getDownloadCacheDir(), "phone-2.0.0.apk").readBytes())
    }

    @Test
    fun serviceUnavailableShowsTheDialogUntilRecovered() {
        PhoneServiceUnavailableCoordinator.initialize(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val dialog = { activity.supportFragmentManager.findFragmentByTag(PhoneServiceUnavailableDialogFragment.TAG) as DialogFragment? }

        runBlocking { XjbAppEncryptSessionManager.initSessionSuspend() }
        BackendServer.get().setServiceUnavailable("Maintenance", "Back soon", 60)
        assertEquals(201, runBlocking { XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/testconnect", Any::class.java) }!!.retCode)

        waitFor("the dialog") { dialog()?.dialog?.isShowing == true }
        val shown = dialog()!!.dialog as androidx.appcompat.app.AlertDialog
        val title = { shown.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() }
        waitFor("the server's title") { title() == "Maintenance" }

        BackendServer.get().setServiceUnavailable(null, null, 0)
        shown.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the dialog to close") { dialog() == null }
        assertNull(dialog())
    }
}
