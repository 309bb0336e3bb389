package com.renbenix.obtenix.ui

import android.view.View
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's web view hands its frame to a browser engine that it doesn't have, so it stays 0x0
 * wherever its layout puts it; this one takes the frame as a device's web view does (robolectric.properties).
 */
@Implements(WebView::class)
class ShadowLaidOutWebView : ShadowWebView() {
    @org.robolectric.annotation.RealObject
    private lateinit var webView: WebView

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(ViewReflector::class.java, webView).setFrame(left, top, right, bottom)

    @ForType(View::class)
    private interface ViewReflector {
        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }
}
