/*
 * Shows a tip banner at most once per call and hides it after five seconds with a 250 ms fade.
 * Every public entry point except destroy posts its work to a main-thread handler, so the per-call
 * flag and the view are changed on that thread only. resetForNewCall clears the flag and hides the
 * tip, which lets the next call show it again.
 */
package com.renbenix.plugin.substitute.ui.videocall

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renbenix.obtenix.log.Logger

class CallMobileDataTipController(
  private val container: View,
  private val textView: TextView,
  private val tipText: String
) {

  private val uiHandler = Handler(Looper.getMainLooper())
  /**
   * Posted by showTip and removed by hideImmediately, so a reset or an external hide cancels a
   * pending fade.
   */
  private val hideRunnable = Runnable { fadeOutAndHide(source = "auto_timeout") }

  private val displayDurationMs = 5_000L
  private val fadeDurationMs = 250L

  private var shownInCurrentCall = false

  val isShowing: Boolean
    get() = container.visibility == View.VISIBLE

  val hasShownInCurrentCall: Boolean
    get() = shownInCurrentCall

  fun resetForNewCall() {
    uiHandler.post {
      shownInCurrentCall = false
      hideImmediately(source = "call_reset")
    }
  }

  fun maybeShowOnce(shouldShow: Boolean) {
    uiHandler.post {
      if (!shouldShow) {
        return@post
      }
      if (shownInCurrentCall) {
        return@post
      }
      // The flag is set before showing, so later requests in the same call return early even after
      // the tip has hidden.
      shownInCurrentCall = true
      showTip()
    }
  }

  fun destroy() {
    uiHandler.removeCallbacksAndMessages(null)
    // Drops every pending post, including the timeout and any queued show, reset or hide, and
    // stops a running fade.
    container.animate().cancel()
  }

  fun hide() {
    uiHandler.post {
      hideImmediately(source = "external_hide")
    }
  }

  private fun showTip() {
    textView.text = tipText
    container.animate().cancel()
    container.alpha = 1f
    container.visibility = View.VISIBLE
    uiHandler.removeCallbacks(hideRunnable)
    uiHandler.postDelayed(hideRunnable, displayDurationMs)
    Logger.info("call-mobile-data-tip show")
  }

  private fun fadeOutAndHide(source: String) {
    container.animate().cancel()
    // Fades to alpha 0, then hideImmediately restores alpha to 1 and sets GONE, so the next show
    // starts fully opaque.
    container.animate()
      .alpha(0f)
      .setDuration(fadeDurationMs)
      .withEndAction { hideImmediately(source = source) }
      .start()
  }

  private fun hideImmediately(source: String) {
    uiHandler.removeCallbacks(hideRunnable)
    if (container.visibility == View.VISIBLE) {
      Logger.info("call-mobile-data-tip hide source=$source")
    }
    container.animate().cancel()
    container.alpha = 1f
    container.visibility = View.GONE
  }
}
