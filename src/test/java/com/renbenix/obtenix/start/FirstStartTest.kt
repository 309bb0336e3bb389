package com.renbenix.obtenix.start

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.MyApplication
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.phone.application.ApplicationHelper
import com.renbenix.obtenix.phone.ui.LogoActivity
import com.renbenix.obtenix.phone.ui.fragment.FusionAuthLoginFragment
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.click
import com.renbenix.obtenix.ui.smsCodePage
import com.renbenix.obtenix.ui.texts
import com.renbenix.obtenix.ui.type
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.master.LoginFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer

/**
 * The first start behind the key check: the manifest's MyApplication, the launcher's privacy
 * dialog, MainActivity's login screen (the sign-in SDK's SMS-code page, its agreement link and its
 * "password login"), a user registered as the app registers, the password login, the home
 * screen listing the device bound to that user, and the home again when the app starts again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class FirstStartTest {
    private val phone = "13800000003"
    private val password = "secret-3"
    private val deviceName = "Living room box"

    /** A request's answer as the app's legacy callbacks get it. */
    private class Answer : ResultCallback() {
        var answer: String? = null
        override fun processMessage(data: String?) { answer = "ok" }
        override fun onError(code: Int) { answer = "error $code" }
    }

    @Before
    fun setUp() {
        // A crash fails the test instead of restarting the process (MyApplication's CrashHandler).
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        TestServers.stop()
    }

    @Test
    fun privacyLoginAndTheHomeListsTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MyApplication::class.java, app.javaClass)
        BackendServer.get().addDevice("QM-0003", deviceName)

        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        val privacy = waitFor("the privacy dialog") { logo.privacyDialog?.dialog?.takeIf { it.isShowing } }
        click(privacy.window!!.decorView, R.id.privacy_yes)
        // After the update check (nothing published) the launcher opens MainActivity.
        val next = waitFor("MainActivity started") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
        }
        val mainController = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = mainController.get()

        // No login session: the unified login screen, one-key (fusion) sign-in by default. With no
        // carrier network the sign-in SDK goes on to its SMS-code page, which the app draws.
        assertTrue(waitFor("a login screen") { MasterFragmentController.getCurrentTagFragment()?.takeIf { it.view != null } } is FusionAuthLoginFragment)
        val sms = smsCodePage()
        // The page's agreement link opens the service agreement in the browser.
        click(sms, R.id.tv_agreement_link1)
        assertTrue(shadowOf(main).nextStartedActivity.data!!.path!!.endsWith("/serviceagreement"))
        click(sms, R.id.tv_password_login_btn)
        val login = waitFor("the password login screen") {
            (MasterFragmentController.getCurrentTagFragment() as? LoginFragment)?.takeIf { it.view != null }
        }
        assertFalse("the SDK's page closed", sms.isShown)

        // Registered as the register screen does it: the SMS code, then the account; then bound to the device.
        SdkInterfaceManager.getHostNetItf().get_verifycode(phone, Answer())
        val code = waitFor("the SMS code") { BackendServer.get().smsCodeSentTo(phone) }
        val registered = Answer()
        ApplicationHelper.registUser(phone, password, code, registered)
        assertEquals("ok", waitFor("the registration's answer") { registered.answer })
        assertTrue(BackendServer.get().bindDevice(phone, "QM-0003"))

        type(login.requireView(), R.id.et_phone_number, phone)
        type(login.requireView(), R.id.et_password, password)
        click(login.requireView(), R.id.btn_login)

        val home = waitFor("the home screen") { MasterFragmentController.getCurrentTagFragment() as? NewPhoneMainFragment }
        waitFor("the device on the home screen") { home.view?.let { deviceName in texts(it) } }

        // The app starts again (its login session was kept in memory only): the user signed in
        // before gets the home screen, whose requests sign in again with the saved account.
        mainController.pause().stop().destroy()
        XjbLoginManager.clearLoginSession()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitFor("the home screen again") { MasterFragmentController.getCurrentTagFragment()?.takeIf { it.view != null } } is NewPhoneMainFragment)
        waitFor("signed in again") { XjbLoginManager.isLoginSessionExist() }
    }

    private fun <T : Any> waitFor(what: String, probe: () -> T?): T = TestServers.waitForMain(what, probe)
}
