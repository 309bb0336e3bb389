package com.renbenix.obtenix.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import com.alicom.fusion.auth.AlicomFusionAuthUICallBack
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.phone.ui.fragment.FusionAuthLoginFragment
import com.renbenix.obtenix.phone.ui.fragment.ResetPasswordPreVerifiedFragment
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.ui.controller.ImageCodeController
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.fragment.base.AboutusFragment
import com.renbenix.plugin.substitute.fragment.base.ModifyUserNameFragment
import com.renbenix.plugin.substitute.fragment.base.UserInfoFragment
import com.renbenix.plugin.substitute.fragment.master.LoginFragment
import com.renbenix.plugin.substitute.fragment.master.ModifyPasswordFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.fragment.master.NewRegistFragment
import com.renbenix.plugin.substitute.fragment.master.RegistFragment
import com.renbenix.plugin.substitute.fragment.master.RegistNextFragment
import com.renbenix.plugin.substitute.fragment.master.RegisterSetProfileFragment
import com.renbenix.plugin.substitute.fragment.master.ResetPasswordFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer

/**
 * The account screens in MainActivity (the app started behind the key check, as FirstStartTest
 * does), with the backend replacement: register, reset a forgotten password, profile
 * name and password, then log out; with one-key sign-in on, the sign-in SDK's SMS-code page:
 * sign in, sign up, reset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class AccountScreensTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
        // The app's config switches one-key (fusion) sign-in off: the password, register and reset
        // pages. The server's config, which the app takes at each login, says the same.
        AppConfig.phoneAliyunSdkLoginDisabled = "true"
        BackendServer.get().setAnonymousConfig("APP_CONFIG_BEAN_JSON", """{"phoneAliyunSdkLoginDisabled":"true"}""")
    }

    @After
    fun tearDown() {
        // MasterFragmentController outlives a test: its screens go, and MainActivity's onDestroy releases it.
        MasterFragmentController.removeAll()
        main?.pause()?.stop()?.destroy()
        // Compose's UI dispatcher lives as long as the JVM: what it posted runs before this looper is reset, else it stalls the next tests.
        shadowOf(Looper.getMainLooper()).idle()
        TestServers.forgetSession()
        TestServers.stop()
    }

    @Test
    fun registerOnTheScreensThenTheHomeOpens() {
        val phone = "13800000081"
        val login = openLoginScreen()
        clickComposeText(login.requireView(), login.getString(R.string.register_now))
        val regist = current<RegistFragment>("the register screen")
        val view = regist.requireView()
        type(view, R.id.et_phone_number, phone)
        type(view, R.id.et_image_code, imageCodeOf(regist))
        click(view, R.id.tv_verification_code)
        val code = waitFor("the SMS code") { BackendServer.get().smsCodeSentTo(phone) }
        waitFor("the code's answer") { field(regist, "mVerifyCodeResult") }
        type(view, R.id.et_verification_code, code)
        click(view, R.id.btn_register_next)

        val next = current<RegistNextFragment>("the password step").requireView()
        type(next, R.id.et_password, "secret-81")
        type(next, R.id.et_ensure_password, "secret-81")
        click(next, R.id.btn_register_and_login)

        // A new registration: the profile guide first, then the home.
        click(current<RegisterSetProfileFragment>("the new user's profile guide").requireView(), R.id.tv_skip_profile)
        current<NewPhoneMainFragment>("the home screen after register and login")
        assertEquals(phone, AppUserContext.getUserMe()!!.user_tel)
        TestServers.forgetSession()
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-81") }!!.retCode)
    }

    /** The older register page (NewRegistFragment, which nothing opens): the code typed goes to the server, which registers the phone. */
    @Test
    @Config(qualifiers = "h720dp") // a phone's height: the page does not scroll, and its finish button sits low
    fun olderRegisterPageSendsTheTypedCodeAndRegisters() {
        val phone = "13800000089"
        openLoginScreen()
        MasterFragmentController.getInstance().chgFragment(NewRegistFragment::class.java.name)
        val regist = current<NewRegistFragment>("the older register screen")
        val view = regist.requireView()
        type(view, R.id.et_newregit_tel, phone)
        click(view, R.id.tv_newregist_getverifycode)
        val code = waitFor("the SMS code") { BackendServer.get().smsCodeSentTo(phone) }
        waitFor("the code's answer") { field(regist, "verifyCodeResult") }
        type(view, R.id.et_newregit_verifycode, code)
        type(view, R.id.et_newregit_setpwd, "secret-89")
        type(view, R.id.et_newregit_confirmpwd, "secret-89")
        click(view, R.id.tv_newregist_finish)

        current<NewPhoneMainFragment>("the home screen after register and login")
        TestServers.forgetSession()
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-89") }!!.retCode)
    }

    @Test
    fun resetAForgottenPasswordOnTheScreen() {
        val phone = "13800000082"
        registered(phone, "old-82")
        val login = openLoginScreen()
        type(login.requireView(), R.id.et_phone_number, phone)
        clickComposeText(login.requireView(), login.getString(R.string.forget_password))
        val reset = current<ResetPasswordFragment>("the reset screen")
        val view = reset.requireView()
        assertEquals(phone, view.findViewById<EditText>(R.id.et_phone_number)!!.text.toString())
        type(view, R.id.et_image_code, imageCodeOf(reset))
        click(view, R.id.tv_verification_code)
        val code = waitFor("the SMS code") { BackendServer.get().smsCodeSentTo(phone) }
        waitFor("the code's answer") { field(reset, "mVerifyCodeResult") }
        type(view, R.id.et_verification_code, code)
        type(view, R.id.et_password, "new-82")
        click(view, R.id.btn_reset_pwd)
        waitFor("the reset answered") { toast() == reset.getString(R.string.reset_password_success) }

        TestServers.forgetSession()
        assertEquals(12, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "old-82") }!!.retCode)
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "new-82") }!!.retCode)
    }

    @Test
    fun changeNameAndPasswordThenLogOut() {
        val phone = "13800000083"
        registered(phone, "old-83")
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "old-83") }!!.retCode)
        val home = openMain<NewPhoneMainFragment>("the home screen")
        click(home.requireView(), R.id.ll_wd)
        click(home.requireView(), R.id.phone_user_info)
        val info = current<UserInfoFragment>("the user info screen").requireView()

        click(info, R.id.rl_modify_name)
        val name = current<ModifyUserNameFragment>("the name screen").requireView()
        type(name, R.id.et_modifyname_newname, "Grandpa Li")
        click(name, R.id.tv_title_bar_more)
        current<UserInfoFragment>("back on user info")
        assertEquals("Grandpa Li", serverProfile()["user_name"])

        click(info, R.id.rl_modify_password)
        val pwd = current<ModifyPasswordFragment>("the password screen").requireView()
        // A wrong old password: the page's error, and the user stays signed in.
        type(pwd, R.id.et_old_pwd, "wrong-83")
        type(pwd, R.id.et_new_pwd, "new-83")
        type(pwd, R.id.et_ensure_pwd, "new-83")
        click(pwd, R.id.tv_title_bar_more)
        waitFor("the old-password error") { toast() == pwd.context.getString(R.string.modify_password_old_error) }
        assertEquals(phone, AppUserContext.getUserMe()?.user_tel)
        type(pwd, R.id.et_old_pwd, "old-83")
        type(pwd, R.id.et_new_pwd, "new-83")
        type(pwd, R.id.et_ensure_pwd, "new-83")
        click(pwd, R.id.tv_title_bar_more)
        current<UserInfoFragment>("back on user info")

        click(info, R.id.btn_exit)
        assertTrue(BackendServer.get().isSignedIn(phone))
        click(waitFor("the log-out dialog") { MasterFragmentController.owner!!.supportFragmentManager.findFragmentByTag("ensure_dialog")?.view }, R.id.sure)
        current<LoginFragment>("the login screen after log out")
        assertNull(AppUserContext.getUserMe())
        waitFor("the server's session logged out") { !BackendServer.get().isSignedIn(phone) }
        // The log-out runs on after the server's answer (local clean-up) and holds the lock that
        // login and log-out share: a login before it ends is refused (null), as the app means.
        waitFor("the app's log-out finished") { !(field(XjbLoginManager, "loginTaskLock") as TaskTimeLock).isTaskProcessing }

        assertEquals(12, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "old-83") }!!.retCode)
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "new-83") }!!.retCode)
    }

    /** The password changed, and the app closed before the server answers: the saved password follows, and the next start signs in with it. */
    @Test
    fun passwordChangedAsTheAppClosesSignsInAtTheNextStart() {
        val phone = "13800000090"
        registered(phone, "old-90")
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "old-90") }!!.retCode)
        openMain<NewPhoneMainFragment>("the home screen")
        MasterFragmentController.chgFragment(ModifyPasswordFragment::class.java)
        val pwd = current<ModifyPasswordFragment>("the password screen").requireView()
        type(pwd, R.id.et_old_pwd, "old-90")
        type(pwd, R.id.et_new_pwd, "new-90")
        type(pwd, R.id.et_ensure_pwd, "new-90")
        click(pwd, R.id.tv_title_bar_more)
        main!!.pause().stop().destroy()
        main = null
        waitFor("the saved password changed") { AppUserContext.getSavedUserPasswordLegacyAccount().userPwd == "new-90" }

        XjbLoginManager.clearLoginSession()
        openMain<NewPhoneMainFragment>("the home screen again")
        waitFor("signed in again") { XjbLoginManager.isLoginSessionExist() }
    }

    /** Me > About > the service agreement and the privacy policy open in the browser: the backend's pages. */
    @Test
    fun aboutPageOpensBothAgreements() {
        val me = signedInMeTab("13800000084")
        scrollTo(me, R.id.phone_about_xjb)
        click(me, R.id.phone_about_xjb)
        val about = current<AboutusFragment>("the About screen").requireView()
        val activity = shadowOf(main!!.get())
        click(about, R.id.tv_service_agreement)
        val agreement = activity.nextStartedActivity
        click(about, R.id.tv_privacy_policy)
        val privacy = activity.nextStartedActivity
        for ((intent, text) in listOf(agreement to "<h1>Service Agreement</h1><p>The terms of use", privacy to "<h1>Privacy Policy</h1><p>How the app collects")) {
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.dataString, text in fetchPage(intent.dataString!!))
        }
    }

    /** User info > avatar > the album > the picked photo cropped (uCrop) > uploaded, the profile shows it. */
    @Test
    fun changeTheAvatarFromTheAlbum() {
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked-85.jpg")
        picked.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }
        click(signedInMeTab("13800000085"), R.id.phone_user_info)
        click(current<UserInfoFragment>("the user info screen").requireView(), R.id.rl_modify_photo)
        val menu = waitFor("the avatar menu") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        tapItem(menu.listView, 0)
        val activity = shadowOf(main!!.get())
        val picker = waitFor("the photo picker") { activity.nextStartedActivityForResult }
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = waitFor("the crop screen") { activity.nextStartedActivityForResult }
        val cropped = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get())
        activity.receiveResult(crop.intent, cropped.resultCode, cropped.resultIntent)

        val photo = waitFor("the new portrait in the app's profile") { AppUserContext.getUserMe()?.user_photo?.takeIf { it.contains("/files/") } }
        assertEquals(photo, serverProfile()["user_photo"])
        val bytes = URL(photo).readBytes()
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(listOf(512, 512), listOf(image.width, image.height))
    }

    /** One-key sign-in on; the SDK's SMS-code page signs in a known user: a wrong code is told on the page, the right one opens the home. */
    @Test
    fun smsCodeSignsInAKnownUserAfterAWrongCode() {
        val phone = "13800000086"
        registered(phone, "pwd-86")
        val page = fusionSmsCodePage()
        // The one-key page that the SDK builds through the screen's UI callback: the agreement
        // checkbox sits 10 dp down its row.
        val oneKeyPage = FusionNumberAuthModel()
        (field(current<FusionAuthLoginFragment>("the sign-in screen"), "uiCallBack") as AlicomFusionAuthUICallBack)
            .onPhoneNumberVerifyUICustomView("100001", "node", oneKeyPage)
        assertEquals(10, oneKeyPage.builder.create().get("setCheckBoxMarginTop"))
        val code = sendSmsCode(page, phone)
        submitSmsCode(page, "%06d".format((code.toInt() + 1) % 1_000_000))
        waitFor("the wrong code told on the page") { page.findViewById<TextView>(R.id.tv_sms_error)!!.text.contains("验证码错误") }
        submitSmsCode(page, code)
        current<NewPhoneMainFragment>("the home screen")
        assertEquals(phone, AppUserContext.getUserMe()!!.user_tel)
    }

    /** Sign-up (and one-key sign-in's new user): LoginFragment's "Sign up with phone number" > the SMS-code page > a new phone is registered, the profile guide opens. */
    @Test
    fun signUpWithPhoneNumberRegistersANewPhone() {
        val phone = "13800000087"
        val login = fusionLoginScreen()
        clickComposeText(login.requireView(), login.getString(R.string.register_now_aliyunsdk))
        val page = smsCodePage()
        submitSmsCode(page, sendSmsCode(page, phone))
        current<RegisterSetProfileFragment>("the new user's profile guide")
        assertEquals(phone, AppUserContext.getUserMe()!!.user_tel)
        assertTrue(BackendServer.get().isSignedIn(phone))
    }

    /** LoginFragment's "Forgot password" > template 100003's SMS-code page > ResetPasswordPreVerifiedFragment > the new password works. */
    @Test
    fun forgotPasswordOnTheSmsCodePageSetsANewPassword() {
        val phone = "13800000088"
        registered(phone, "old-88")
        val login = fusionLoginScreen()
        clickComposeText(login.requireView(), login.getString(R.string.forget_password))
        val page = smsCodePage()
        submitSmsCode(page, sendSmsCode(page, phone))
        val reset = current<ResetPasswordPreVerifiedFragment>("the new password screen").requireView()
        val fields = composeNodes(reset).filter { SemanticsActions.SetText in it.config }
        assertEquals(2, fields.size)
        fields.forEach { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("new-88")) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        clickComposeText(reset, "重设密码")
        current<LoginFragment>("the login screen after the reset")

        TestServers.forgetSession()
        assertEquals(12, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "old-88") }!!.retCode)
        assertEquals(1, runBlocking { XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "new-88") }!!.retCode)
    }

    // ---- helpers

    /** One-key sign-in on (the app's default): MainActivity's first page is the sign-in SDK's SMS-code page. */
    private fun fusionSmsCodePage(): View {
        AppConfig.phoneAliyunSdkLoginDisabled = null
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return smsCodePage()
    }

    /** The SMS-code page's "password login": LoginFragment with one-key sign-in on. */
    private fun fusionLoginScreen(): LoginFragment {
        click(fusionSmsCodePage(), R.id.tv_password_login_btn)
        return current("the password login screen")
    }

    /** The phone typed, send code: the code that the SMS brings (the SDK stand-in keeps it). */
    private fun sendSmsCode(page: View, phone: String): String {
        type(page, R.id.et_phone_number, phone)
        click(page, R.id.tv_send_code_btn)
        return waitFor("the SMS code") { AlicomFusionVerifyCodeView.codeSentTo(phone) }
    }

    /** The code typed into the six boxes (as pasted), submit. */
    private fun submitSmsCode(page: View, code: String) {
        type(page, R.id.et_code_1, code)
        click(page, R.id.tv_send_code_btn)
    }

    /** Signed in (the shared step: MQTT up); MainActivity opens the home screen; the Me tab. */
    private fun signedInMeTab(phone: String): View {
        signedIn(phone)
        val home = openMain<NewPhoneMainFragment>("the home screen").requireView()
        click(home, R.id.ll_wd)
        waitFor("the Me tab") { home.findViewById<View>(R.id.phone_user_info) }
        return home
    }

    private fun serverProfile(): Map<*, *> = runBlocking {
        XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/user/get", Map::class.java)!!.data!!
    }

    private fun openLoginScreen(): LoginFragment = openMain("the password login screen")

    private inline fun <reified T : Fragment> openMain(what: String): T {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return current(what)
    }

    private inline fun <reified T : Fragment> current(what: String): T =
        waitFor(what) { (MasterFragmentController.getCurrentTagFragment() as? T)?.takeIf { it.view != null } }

    /** What the picture shows: the user reads it off the screen. */
    private fun imageCodeOf(screen: Fragment): String {
        val controller = field(screen, "imageCodeController") as ImageCodeController
        return field(controller, "imageCode") as String
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** Taps a Compose text as a finger would: the node's own click action. */
    private fun clickComposeText(root: View, text: String) {
        composeNodes(root).single { text in it.texts() }.tap()
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /** Runs the main looper (and its clock) until [probe] gives something other than null or false. */
    private fun <T : Any> waitFor(what: String, probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val found = probe()
            if (found != null && found != false) return found
            Thread.sleep(50)
        }
        throw AssertionError("no $what (last toast: ${toast()})")
    }
}
