package com.renbenix.obtenix.ui

import android.os.Looper
import android.webkit.CookieManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

/** Clicks the first shown view with this id under [root]. */
internal fun click(root: View, id: Int) {
    val view = screen("view $id") { findShown(root, id) }
    assertTrue(view.performClick())
}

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
