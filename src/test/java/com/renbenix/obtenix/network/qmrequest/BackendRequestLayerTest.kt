package com.renbenix.obtenix.network.qmrequest

import android.app.Application
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.common.c2s.RegistInfo
import com.renbenix.obtenix.api.bean.UserUpdateForAppParam
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.network.qmrequest.requestservice.RegisterRequestService
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.InitSession
import com.renbenix.obtenix.kmp.common.api.c2s.InitSessionResult
import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable.ServiceUnavailableDetailPayload
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import com.renbenix.obtenix.kmp.common.api.bean.MqttServerRetrieveResult
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.qmsdk.common.util.App
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.update.UpdateVersionFilePathBuilder
import com.renbenix.util.JsonUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.backend.BackendServer

/**
 * The request layer against the backend replacement: the RSA/AES session from qmkey.txt, register
 * with the SMS code the server kept, log in (a wrong password gets 12), profile, contacts, log out,
 * and the update file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowQmKeyAuthManager::class],
    instrumentedPackages = ["com.renbenix.obtenix.platform.security"],
)
class BackendRequestLayerTest {
    private val phone = "13800000001"
    private val broker get() = TestServers.broker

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

    private suspend fun initSession(): WebResult<InitSessionResult> {
        // As XjbAppEncryptSessionManager builds it: the app's AES key and iv sealed with qmkey.txt.
        val param = InitSession().apply {
            encrypt_type = 1
            key = AppCustomEncryptManager.aceRsaEncrypt(App.getInst().key)
            iv = AppCustomEncryptManager.aceRsaEncrypt(App.getInst().iv)
        }
        XjbRequestCookie.clearCookie()
        val url = ServerAddressStorage.getAppServerUrl() + "/app/init"
        val response = RequestClientFactory.getHttpRequestClient()
            .doPost(url, mapOf("init_info" to JsonUtils.objectToJson(param)!!), UrlBean.buildDefaultSuspendRequestContext(url))
        val result = XjbAppEncryptedResultSuspendUtil.parseResponse(response, InitSessionResult::class.java)!!
        QmSessionStorage.sessionId = result.data?.SessionId ?: ""
        return result
    }

    private suspend fun <T : Any> post(path: String, type: Class<T>, key: String?, value: Any?) =
        XjbAppEncryptRequestUtil.doPostWithAppEncrypt(path, type, null, key, value)!!

    private fun login(password: String) = LoginInfo("1.0", "1.0").apply {
        user_tel = phone
        user_pwd = password
    }

    @Test
    fun sessionRegisterLoginContactsAndUpdate() = runBlocking {
        val init = initSession()
        assertEquals(1, init.retCode)
        assertTrue(QmSessionStorage.isSessionIdExist())
        assertTrue(XjbRequestCookie.isCookieExist())

        assertEquals(4, post("/app/login", Any::class.java, "logininfo", login("secret-1")).retCode)
        val verify = post("/app/verify", String::class.java, "phonenum", mapOf("phonenum" to phone, "type" to "1"))
        assertEquals(1, verify.retCode)
        val code = BackendServer.get().smsCodeSentTo(phone)
        assertNotNull(code)
        assertTrue(verify.data!!.contains("codeSha256WithSalt8"))

        val regist = RegistInfo().apply {
            user_tel = phone
            user_pwd = "secret-1"
            vcode = if (code == "000000") "000001" else "000000"
        }
        assertEquals(10, post("/app/register", RegistInfo::class.java, "userinfo", regist).retCode)
        regist.vcode = code
        assertEquals(1, post("/app/register", RegistInfo::class.java, "userinfo", regist).retCode)
        assertEquals(2, post("/app/register", RegistInfo::class.java, "userinfo", regist).retCode)

        assertEquals(3, UserInfoRequestService().requestUserInfoGetSuspend()!!.retCode)
        assertEquals(12, post("/app/login", Any::class.java, "logininfo", login("secret-2")).retCode)
        val loggedIn = post("/app/login", String::class.java, "logininfo", login("secret-1"))
        assertEquals(1, loggedIn.retCode)
        assertTrue(loggedIn.data!!.contains(QmSessionStorage.sessionId))

        val me = UserInfoRequestService().requestUserInfoGetSuspend()!!
        assertEquals(phone, me.data!!.user_tel)
        val update = UserUpdateForAppParam().apply {
            id = me.data!!.id
            user_name = "Grandma's phone"
        }
        assertEquals(1, UserInfoRequestService().requestUserInfoUpdateSuspend(update)!!.retCode)
        assertEquals("Grandma's phone", UserInfoRequestService().requestUserInfoGetSuspend()!!.data!!.user_name)

        BackendServer.get().addDevice("QM-0001", "Living room box")
        assertTrue(BackendServer.get().bindDevice(phone, "QM-0001"))
        val friends = XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
        assertEquals(1, friends.retCode)
        assertEquals("Living room box", friends.data!!.friendlst.single().user_name)
        assertEquals("QM-0001", friends.data!!.friendlst.single().device_serial_num)
        assertTrue(FriendFlagHelper.isDoubleWayFriend(friends.data!!.friendlst.single().friend_flag)) // the home lists only these

        // The same over the app's qm2https (TLS, plain parameters), with the broker the server was given.
        val qm2Friends = Qm2HttpsRequestUtil.doGetWithQm2Https("/web/app/legacyplustwowayhttps/app/relation/getfriend", FriendListResult::class.java)!!
        assertEquals("QM-0001", qm2Friends.data!!.friendlst.single().device_serial_num)
        val mqtt = Qm2HttpsRequestUtil.doGetWithQm2Https("/web/app/legacyplustwowayhttps/app/user/retrievemqttserver", MqttServerRetrieveResult::class.java)!!
        assertEquals(broker.uri, mqtt.data!!.mqttServerList!!.single().uri)

        val portrait = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        val uploadUrl = ServerAddressStorage.getAppServerUrl() + "/app/user/uploadportrait"
        val uploaded = XjbAppEncryptedResultSuspendUtil.parseResponse(RequestClientFactory.getHttpRequestClient()
            .doUploadFile(uploadUrl, portrait, null, UrlBean.buildSuspendRequestContextWithAuthHeaderFlag(uploadUrl)))!!
        assertEquals(1, uploaded.retCode)
        val photo = UserInfoRequestService().requestUserInfoGetSuspend()!!.data!!.user_photo!!
        assertTrue(uploaded.data!!.contains(photo))
        assertEquals("\u0009\u0008\u0007", RequestClientFactory.getHttpRequestClient().doGet(photo, null)!!.bodyData)

        assertEquals(1, post("/app/logout", Any::class.java, null, null).retCode)
        assertEquals(3, XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/testconnect", Any::class.java)!!.retCode)

        BackendServer.get().publishVersion(UpdateVersionFilePathBuilder.buildPhoneVersionFilePath(), 200, "2.0.0",
            "phone-2.0.0.apk", byteArrayOf(1, 2, 3), "New calls screen")
        val versionFile = RequestClientFactory.getHttpRequestClient()
            .doGet(UpdateVersionFilePathBuilder.phoneAppVersionUpdateFullUrl, null)!!
        assertEquals(200, versionFile.httpCode)
        assertTrue(versionFile.bodyData!!.contains("<version>200</version>"))
    }

    @Test
    fun oneKeySignInRegistersAndServiceUnavailableIsTold() = runBlocking {
        assertEquals(1, initSession().retCode)
        val login = "/web/api/qmauth/unified/authentication/login"
        val identity = JsonUtils.objectToJson(LoginInfo("1.0", "1.0"))!!
        val refused = Qm2HttpsRequestUtil.doPostWithQm2Https(login, UnifiedLoginResult::class.java, null,
            mapOf("tokenType" to "aliyunsdk", "identity" to identity, "secret" to "not-a-token"))!!
        assertEquals(12, refused.retCode)
        val token = BackendServer.get().issueFusionToken(phone)
        val signedIn = Qm2HttpsRequestUtil.doPostWithQm2Https(login, UnifiedLoginResult::class.java, null,
            mapOf("tokenType" to "aliyunsdk", "identity" to identity, "secret" to token))!!
        assertEquals(1, signedIn.retCode)
        assertEquals(UnifiedLoginResult.FEATURE_FLAG_NEW_REGISTER, signedIn.data!!.ftFlag)
        assertEquals(phone, signedIn.data!!.user!!.user_tel)
        assertEquals(QmSessionStorage.sessionId, signedIn.data!!.sessionid)
        assertEquals(1, XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/testconnect", Any::class.java)!!.retCode)

        BackendServer.get().setServiceUnavailable("Maintenance", "Back soon", 60)
        assertEquals(201, XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/testconnect", Any::class.java)!!.retCode)
        val detail = Qm2HttpsRequestUtil.doGetWithQm2Https("/web/app/legacyplustwowayhttps/app/serviceunavailable/detailget",
            ServiceUnavailableDetailPayload::class.java)!!
        assertEquals(true, detail.data!!.active)
        assertEquals("Maintenance", detail.data!!.title)
    }

    @Test
    fun registerThenLogInAsLoginFragmentDoes() = runBlocking {
        assertEquals(1, XjbAppEncryptSessionManager.initSessionSuspend()!!.retCode)
        post("/app/verify", String::class.java, "phonenum", mapOf("phonenum" to phone, "type" to "1"))
        val regist = RegistInfo().apply {
            user_tel = phone
            user_pwd = "secret-1"
            vcode = BackendServer.get().smsCodeSentTo(phone)
        }
        assertEquals(1, RegisterRequestService().requestRegisterSuspend(regist)!!.retCode)

        val refused = XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-2")!!
        assertEquals(12, refused.retCode)
        assertFalse(XjbLoginManager.isLoginSessionExist())

        val loggedIn = XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-1")!!
        assertEquals(1, loggedIn.retCode)
        assertTrue(XjbLoginManager.isLoginSessionExist())
        assertEquals(loggedIn.data!!.sessionid, QmSessionStorage.sessionId)
        assertEquals(phone, AppUserContext.getUserMe()!!.user_tel)
    }
}
