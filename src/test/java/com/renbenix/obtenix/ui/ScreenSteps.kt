package com.renbenix.obtenix.ui

import android.graphics.Rect
import android.os.Looper
import android.webkit.CookieManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.c2s.FriendListResult
import com.renbenix.common.c2s.RegistInfo
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.RegisterRequestService
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import standin.device.DeviceStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.security.cert.X509Certificate
import java.time.Duration
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

// The screen tests' steps on MainActivity's screens, run on the main looper as the app runs them.

/** Runs the main looper (and its clock) until the condition holds. */
internal fun waitFor(timeoutMs: Long, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return true
        Thread.sleep(50)
    }
    return condition()
}

/** What [probe] finds within 20 seconds of the main looper running; else the test fails naming [what]. */
internal fun <T : Any> screen(what: String, probe: () -> T?): T {
    var found: T? = null
    assertTrue("no $what", waitFor(20_000) { found = probe(); found != null })
    return found!!
}

/** The screen MainActivity shows now, if it is a [T] with its view. */
internal inline fun <reified T> current(): T? =
    (MasterFragmentController.getCurrentTagFragment() as? T)?.takeIf { (it as Fragment).view != null }

/** The texts shown under [view]. */
internal fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

internal fun findShown(root: View, id: Int): View? = when {
    !root.isShown -> null
    root.id == id -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findShown(root.getChildAt(it), id) }
    else -> null
}

/** Clicks the first shown and enabled view with this id under [root] that a finger reaches ([reached]), as a user taps it (a checkable one acts with no listener). */
internal fun click(root: View, id: Int) = tap(screen("shown and enabled view $id") { findShown(root, id)?.takeIf { it.isEnabled } })

/** Taps [view] as a finger does, once a touch at its centre reaches it. */
internal fun tap(view: View) {
    reached(view)
    assertTrue(view.performClick() || view is Checkable)
}

/** Types [text] into the first shown field with this id under [root], once a finger reaches it. */
internal fun type(root: View, id: Int, text: String) {
    val field = screen("shown field $id") { findShown(root, id) as? TextView }
    reached(field)
    field.text = text
}

/** Waits until a touch at the centre of [at] (by default [view] itself) reaches [view]: from its window's root, the deepest view there that takes touches, the last drawn first, is [view] or inside it. */
internal fun reached(view: View, at: View = view) {
    var hit: View? = null
    val reached = waitFor(20_000) {
        val l = IntArray(2).also { at.getLocationInWindow(it) }
        hit = if (at.isShown && at.width > 0 && at.height > 0) touched(at.rootView, l[0] + at.width / 2, l[1] + at.height / 2) else null
        generateSequence(hit) { it.parent as? View }.any { it === view }
    }
    assertTrue("${name(at)} is not reached by a touch at its centre (${at.width}x${at.height}; it reaches ${hit?.let(::name)})", reached)
}

/** Scrolls the view with this id under [root] into sight, as a finger scrolls its page to it. */
internal fun scrollTo(root: View, id: Int) {
    val view = screen("view $id laid out") { root.findViewById<View>(id)?.takeIf { it.height > 0 } }
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
}

/** The first row of [list] that [match] finds, scrolled to as a finger scrolls the list, position by position. */
internal fun shownItem(list: RecyclerView, what: String, match: (View) -> Boolean): View {
    var position = -1
    return screen(what) {
        val item = list.layoutManager?.findViewByPosition(position)?.takeIf { it.isShown && match(it) }
        val count = list.adapter?.itemCount ?: 0
        if (item == null && count > 0) {
            position = (position + 1) % count
            list.scrollToPosition(position)
        }
        item
    }
}

/** Row [position] of a list (an adapter view) as the user scrolls it into view: the list's own child, shown. */
internal fun shownRow(list: View, position: Int): View {
    val l = list as AdapterView<*>
    l.setSelection(position)
    return screen("row $position shown") { l.getChildAt(position - l.firstVisiblePosition)?.takeIf { it.isShown && it.height > 0 } }
}

/** Taps the row at [position] of a list that handles its rows' clicks itself (a list dialog, a sheet): scrolled to, a touch at the row's centre reaching the list, then the list's item click. */
internal fun tapItem(list: AdapterView<*>, position: Int) {
    val row = shownRow(list, position)
    reached(list, row)
    assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)))
}

private fun name(v: View) = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.javaClass.simpleName)

private fun touched(v: View, x: Int, y: Int): View? {
    val l = IntArray(2).also { v.getLocationInWindow(it) }
    if (v.visibility != View.VISIBLE || x < l[0] || y < l[1] || x >= l[0] + v.width || y >= l[1] + v.height) return null
    if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) touched(v.getChildAt(i), x, y)?.let { return it }
    return v.takeIf { it.isClickable || it.hasOnClickListeners() || it is EditText || touchListened(it) }
}

private fun touchListened(v: View): Boolean = runCatching {
    val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(v) ?: return false
    info.javaClass.getDeclaredField("mOnTouchListener").apply { isAccessible = true }.get(info) != null
}.getOrDefault(false)

/** The shown Compose nodes under [root], merged as accessibility reads them. */
internal fun composeNodes(root: View): List<SemanticsNode> = when {
    !root.isShown -> emptyList()
    root is ViewRootForTest -> root.semanticsOwner.getAllSemanticsNodes(true)
    root is ViewGroup -> (0 until root.childCount).flatMap { composeNodes(root.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of a Compose node. */
internal fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Taps a Compose node as a finger would: its own click action. */
internal fun SemanticsNode.tap() {
    assertTrue(config[SemanticsActions.OnClick].action!!.invoke())
}

/** The sign-in SDK's SMS-code page (the stand-in's dialog) once the app has drawn its own page into it. */
internal fun smsCodePage(): View = screen("the SMS-code page") {
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_send_code_btn)?.rootView
}

/** GET of a web page as the web view would ask for it: with the app's cookie, trusting the backend's TLS listener (signed by the app's CA asset, which this JVM does not trust). */
internal fun fetchPage(url: String): String {
    val connection = URL(url).openConnection() as HttpURLConnection
    if (connection is HttpsURLConnection) {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        connection.sslSocketFactory = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }.socketFactory
        connection.hostnameVerifier = HostnameVerifier { _, _ -> true }
    }
    CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
    assertEquals(200, connection.responseCode)
    return connection.inputStream.bufferedReader().readText()
}

/** Registered as RegistFragment registers (the SMS code, /app/register). */
internal fun registered(phone: String, password: String = "secret-9") {
    runBlocking {
        XjbAppEncryptSessionManager.initSessionSuspend()
        XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/verify", String::class.java, null, "phonenum",
            mapOf("phonenum" to phone, "type" to "1"))
        RegisterRequestService().requestRegisterSuspend(RegistInfo().apply {
            user_tel = phone
            user_pwd = password
            vcode = BackendServer.get().smsCodeSentTo(phone)
        })
    }
}

/** [registered], then [logIn]. */
internal fun signedIn(phone: String): IUserInfoCompatible {
    registered(phone)
    return logIn(phone)
}

/** Logged in as LoginFragment does; the login brings MQTT up (XjbLoginManager, MyApplication's login observer). */
internal fun logIn(phone: String): IUserInfoCompatible {
    runBlocking { assertEquals(1, XjbPhoneLoginManager.doPhoneLegacyLoginWithQmkeyAuth(phone, "secret-9")!!.retCode) }
    assertTrue("connected", waitFor(20_000) { MqttUtil.isConnected() })
    return AppUserContext.getUserMe()!!
}

/** The user's friends as the server lists them (/app/relation/getfriend). */
internal fun friends(): List<FriendInfo> = runBlocking {
    XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java)!!
}.data!!.friendlst

internal class SignedInWithDevice(val me: IUserInfoCompatible, val device: DeviceStandIn, val friend: FriendInfo)

/**
 * The device screens' setUp: [signedIn]; a device stand-in bound to the user (its app and system
 * at these versions, if given), online and the user's one contact.
 */
internal fun signedInWithDevice(phone: String, serial: String, name: String, versions: Pair<String, String>? = null): SignedInWithDevice {
    val me = signedIn(phone)
    val deviceId = BackendServer.get().addDevice(serial, name)
    assertTrue(BackendServer.get().bindDevice(phone, serial))
    versions?.let { BackendServer.get().setDeviceVersions(serial, it.first, it.second) }
    val device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", name).start()
    device.addFriend(me.id, "Me", me.topic_tome!!)
    val friend = friends().single()
    ContactListManager.getInstance().setFriendList(listOf(friend))
    OnlineStatusManager.checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friend)
    assertTrue("device online", waitFor(10_000) { OnlineStatusManager.isFriendOnline(friend.friend_id) })
    return SignedInWithDevice(me, device, friend)
}
