/*
 * Turns a stream of network-quality flags into a closable tip. A local problem takes priority over
 * a peer problem. A tip appears after three poor updates of the same kind in a row, and hides
 * after three good updates, after eight seconds, on close, or when a higher-priority tip takes
 * over. Each tip type has a five-minute cooldown based on wall-clock time. All state changes run
 * through the main-thread handler, and closing the tip mutes it until resetForNewCall.
 */
package com.renbenix.plugin.substitute.ui.videocall

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renbenix.obtenix.log.Logger

class CallNetworkQualityTipController(
  private val container: View,
  private val textView: TextView,
  private val closeView: View,
  private val selfPoorTipText: String,
  private val peerPoorTipText: String
) {

  private enum class TipType {
    SELF,
    PEER
  }

  private val uiHandler = Handler(Looper.getMainLooper())
  private val autoHideRunnable = Runnable { hideTipInternal(source = "auto_timeout") }

  private val enterPoorStreakThreshold = 3
  private val exitGoodStreakThreshold = 3
  private val autoHideDurationMs = 8_000L
  /**
   * 5 * 60 * 1000 = 300000 ms, so a type shown at time T can show again from T + 300000.
   */
  private val sameTipCooldownMs = 5 * 60 * 1000L

  private var poorStreak = 0
  private var goodStreak = 0
  private var pendingType: TipType? = null
  private var currentVisibleType: TipType? = null
  private var manualMuteInCurrentCall = false
  /**
   * A value of 0 counts as never shown, because the current time minus 0 is far past the cooldown.
   */
  private val lastShownAtByType = mutableMapOf(
    TipType.SELF to 0L,
    TipType.PEER to 0L
  )

  init {
    // The click handler posts its work, so the mute is queued after any updates already waiting on
    // the handler.
    closeView.setOnClickListener {
      uiHandler.post {
        manualMuteInCurrentCall = true
        Logger.info("call-network-tip manual-close muteInCurrentCall=true")
        hideTipInternal(source = "manual_close")
      }
    }
  }

  fun onNetworkQualityUpdate(poorTx: Boolean, poorRx: Boolean) {
    uiHandler.post {
      handleUpdateOnMainThread(poorTx, poorRx)
    }
  }

  fun resetForNewCall() {
    uiHandler.post {
      manualMuteInCurrentCall = false
      lastShownAtByType[TipType.SELF] = 0L
      lastShownAtByType[TipType.PEER] = 0L
      hideTipInternal(source = "call_reset")
      Logger.info("call-network-tip reset-for-new-call")
    }
  }

  /**
   * Hide network-quality tip in favor of a higher-priority tip.
   * Optionally reset cooldown for the currently displayed type, so it can show again later.
   */
  fun hideForHigherPriorityTip(resetCooldown: Boolean = false) {
    uiHandler.post {
      val displayedType = currentVisibleType
      // Only the type that is showing gets its timestamp cleared; if nothing is visible, the
      // cooldowns stay as they are.
      if (resetCooldown && displayedType != null) {
        lastShownAtByType[displayedType] = 0L
        Logger.info("call-network-tip reset-cooldown source=higher_priority_tip type=$displayedType")
      }
      hideTipInternal(source = "higher_priority_tip")
    }
  }

  fun destroy() {
    uiHandler.removeCallbacksAndMessages(null)
    closeView.setOnClickListener(null)
  }

  private fun handleUpdateOnMainThread(poorTx: Boolean, poorRx: Boolean) {
    val type = when {
      // When poorTx and poorRx are both true, the result is SELF.
      poorTx -> TipType.SELF
      poorRx -> TipType.PEER
      else -> null
    }

    if (type == null) {
      poorStreak = 0
      pendingType = null
      // goodStreak keeps counting while nothing is visible; hideTipInternal sets both streaks back
      // to zero.
      goodStreak++
      if (currentVisibleType != null && goodStreak >= exitGoodStreakThreshold) {
        hideTipInternal(source = "quality_recover")
      }
      return
    }

    goodStreak = 0
    // Changing type restarts the streak at 1, so SELF, SELF, PEER, PEER, PEER shows PEER only on
    // the fifth update.
    if (pendingType == type) {
      poorStreak++
    } else {
      pendingType = type
      poorStreak = 1
    }

    // Streaks are still tracked while muted, but the tip is not shown.
    if (manualMuteInCurrentCall) {
      Logger.info("call-network-tip suppressed source=manual_close type=$type")
      return
    }
    // Any hide sets the streak to zero, so after a hide three new poor updates are needed before
    // the cooldown is checked.
    if (poorStreak < enterPoorStreakThreshold) {
      return
    }
    if (!shouldShow(type)) {
      // Example: a tip shown 60000 ms ago gives remainMs 240000. coerceAtLeast keeps the value at
      // 0 when the tip is blocked only because it is still on screen.
      val remainMs = (sameTipCooldownMs - (System.currentTimeMillis() - (lastShownAtByType[type] ?: 0L))).coerceAtLeast(0L)
      Logger.info("call-network-tip cooldown-hit type=$type remainMs=$remainMs")
      return
    }
    showTip(type)
  }

  private fun shouldShow(type: TipType): Boolean {
    // If the same type is already on screen, it counts as not showable, and the caller logs this
    // as a cooldown hit.
    if (currentVisibleType == type && container.visibility == View.VISIBLE) {
      return false
    }
    val lastShownAt = lastShownAtByType[type] ?: 0L
    val now = System.currentTimeMillis()
    return now - lastShownAt >= sameTipCooldownMs
  }

  private fun showTip(type: TipType) {
    textView.text = if (type == TipType.SELF) selfPoorTipText else peerPoorTipText
    container.visibility = View.VISIBLE
    currentVisibleType = type
    // The cooldown is measured from when the tip was shown, not from when it was hidden.
    lastShownAtByType[type] = System.currentTimeMillis()

    uiHandler.removeCallbacks(autoHideRunnable)
    uiHandler.postDelayed(autoHideRunnable, autoHideDurationMs)
    Logger.info(
      "call-network-tip show type=$type poorStreak=$poorStreak cooldownMs=$sameTipCooldownMs"
    )
  }

  private fun hideTipInternal(source: String) {
    uiHandler.removeCallbacks(autoHideRunnable)
    if (container.visibility == View.VISIBLE) {
      Logger.info("call-network-tip hide source=$source type=$currentVisibleType")
    }
    // Every hide clears the pending type and both streaks, so the counts for showing and hiding
    // start over.
    container.visibility = View.GONE
    currentVisibleType = null
    pendingType = null
    poorStreak = 0
    goodStreak = 0
  }

}
