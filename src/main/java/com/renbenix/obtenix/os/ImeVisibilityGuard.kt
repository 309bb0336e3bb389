/*
 * Keeps the soft keyboard hidden in an activity while its focused view is not a text editor.
 * install registers a global-layout listener on the window's decor view that runs hideIfNeeded
 * after every layout pass, plus a detach listener that removes both listeners and the registry
 * entry. requestHideIfNeeded and forceHideForNonInputSurface post checks to the decor view 120 ms
 * later, so the check runs after focus and insets have settled. The object fields are shared
 * across all installed activities: one hide timestamp limits ordinary hides to one per second, and
 * two log timestamps limit logging to once per five seconds per category.
 */
package com.renbenix.obtenix.os

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renbenix.obtenix.log.Logger

import java.util.WeakHashMap

import kotlin.jvm.JvmStatic

object ImeVisibilityGuard {
    private const val LOG_INTERVAL_MS = 5_000L
    private const val HIDE_INTERVAL_MS = 1_000L
    private const val ACTIVE_CHECK_DELAY_MS = 120L
    /**
     * The fallback treats the IME as shown when the area below the visible frame is more than 15%
     * of the decor height: for a 2000 px decor with visible bottom 1600, 400 > 300, so it counts
     * as visible.
     */
    private const val FALLBACK_IME_HEIGHT_RATIO = 0.15f

    /**
     * Weak keys let a destroyed activity's decor view be collected; the map also turns a repeated
     * install on the same decor view into a no-op.
     */
    private val installedRoots = WeakHashMap<View, GuardEntry>()
    /**
     * Both hide paths write this value, so a forced hide also suppresses ordinary hides for the
     * next second.
     */
    private var lastHideUptimeMs = 0L
    private var lastVisibilityLogUptimeMs = 0L
    private var lastForceHideLogUptimeMs = 0L

    private data class GuardEntry(
        val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
        val attachListener: View.OnAttachStateChangeListener
    )

    @JvmStatic
    fun install(activity: Activity?) {
        if (activity == null || activity.isFinishingCompat()) return
        val root = activity.window?.decorView ?: return
        if (installedRoots.containsKey(root)) return

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            hideIfNeeded(activity, root, "global_layout")
        }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            // Runs once per window detach: it unregisters the layout listener and itself and
            // forgets the root, so a later install on the same view can register again.
            override fun onViewDetachedFromWindow(v: View) {
                removeGlobalLayoutListener(v, layoutListener)
                v.removeOnAttachStateChangeListener(this)
                installedRoots.remove(v)
            }
        }

        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root.addOnAttachStateChangeListener(attachListener)
        installedRoots[root] = GuardEntry(layoutListener, attachListener)

        /**
         * Performs an initial delayed check, because no layout pass may occur soon after install.
         */
        requestHideIfNeeded(activity, "install")
    }

    @JvmStatic
    fun requestHideIfNeeded(activity: Activity?, reason: String) {
        if (activity == null || activity.isFinishingCompat()) return
        val root = activity.window?.decorView ?: return
        root.postDelayed({ hideIfNeeded(activity, root, reason) }, ACTIVE_CHECK_DELAY_MS)
    }

    @JvmStatic
    fun forceHideForNonInputSurface(activity: Activity?, reason: String) {
        if (activity == null || activity.isFinishingCompat()) return
        val root = activity.window?.decorView ?: return
        // Hides right away, then repeats 120 ms later with an ":active_check" suffix on the
        // reason, so a view that takes focus in between is also cleared.
        forceHideForNonInputSurface(activity, root, reason)
        root.postDelayed(
            { forceHideForNonInputSurface(activity, root, "$reason:active_check") },
            ACTIVE_CHECK_DELAY_MS
        )
    }

    private fun hideIfNeeded(activity: Activity, root: View, reason: String) {
        // Only acts for the window that currently has focus; a detached or unfocused root is left
        // alone.
        if (activity.isFinishingCompat() || !root.isAttachedToWindow || !root.hasWindowFocus()) {
            return
        }

        if (!isImeVisible(root)) return

        val focus = activity.currentFocus
        // A focused text editor keeps the IME; only the keep decision is logged, and that log is
        // rate-limited.
        if (focus.isTextEditor()) {
            logInLowFrequency(activity, focus, focusIsTextEditor = true, reason = "$reason:keep")
            return
        }

        val now = SystemClock.uptimeMillis()
        // Throttle: if the last hide was at 10,000 ms and now is 10,600 ms, 600 < 1000, so this
        // call does nothing.
        if (now - lastHideUptimeMs < HIDE_INTERVAL_MS) return

        val token = root.windowToken ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return

        // The timestamp is recorded only after a token and the input service were obtained, so a
        // hide that was abandoned does not start a throttle window.
        lastHideUptimeMs = now
        imm.hideSoftInputFromWindow(token, 0)
        logInLowFrequency(activity, focus, focusIsTextEditor = false, reason = reason)
    }

    private fun forceHideForNonInputSurface(activity: Activity, root: View, reason: String) {
        if (activity.isFinishingCompat() || !root.isAttachedToWindow) return

        // Uses the root view's token when the decor view has none; without any token nothing is
        // hidden.
        val token = root.windowToken ?: root.rootView?.windowToken ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return

        val focus = activity.currentFocus
        val focusIsTextEditor = focus.isTextEditor()
        if (focus != null) {
            // Focus is cleared even for a text editor; a failure is logged and the hide still
            // proceeds.
            runCatching { focus.clearFocus() }
                .onFailure { Logger.warn("ime guard clear focus failed:${it.message}") }
        }

        lastHideUptimeMs = SystemClock.uptimeMillis()
        imm.hideSoftInputFromWindow(token, 0)

        // Whenever a view had focus the log is written unthrottled; otherwise the rate-limited
        // FORCE_HIDE path below is used.
        if (focus != null || focusIsTextEditor) {
            Logger.info(
                buildGuardLog(
                    activity = activity,
                    focus = focus,
                    focusIsTextEditor = focusIsTextEditor,
                    reason = reason,
                    operation = "force_hide_focus"
                )
            )
            return
        }

        logInLowFrequency(
            activity = activity,
            focus = focus,
            focusIsTextEditor = focusIsTextEditor,
            reason = reason,
            operation = "force_hide",
            category = ImeGuardLogCategory.FORCE_HIDE
        )
    }

    private fun isImeVisible(root: View): Boolean {
        // Prefers the reported IME insets and falls back to measuring the frame only when they do
        // not show the IME.
        ViewCompat.getRootWindowInsets(root)?.let { insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) return true
        }

        // Fallback: estimate the IME height from the visible display frame
        val decorView = root.rootView ?: return false
        val decorHeight = decorView.height
        if (decorHeight <= 0) return false

        val visibleFrame = Rect()
        decorView.getWindowVisibleDisplayFrame(visibleFrame)
        // A non-positive bottom edge means no usable frame, so the IME is reported as hidden.
        if (visibleFrame.bottom <= 0) return false

        val estimatedImeHeight = decorHeight - visibleFrame.bottom
        return estimatedImeHeight > decorHeight * FALLBACK_IME_HEIGHT_RATIO
    }

    /**
     * A view counts as an editor if it says so or returns an input connection; any exception
     * thrown by those calls makes it count as a non-editor.
     */
    private fun View?.isTextEditor(): Boolean {
        if (this == null) return false
        return try {
            val outAttrs = EditorInfo()
            onCheckIsTextEditor() || onCreateInputConnection(outAttrs) != null
        } catch (exception: Exception) {
            Logger.warn("ime guard focus check failed:${exception.message}")
            false
        }
    }

    private fun logInLowFrequency(
        activity: Activity,
        focus: View?,
        focusIsTextEditor: Boolean,
        reason: String,
        operation: String = "visibility_check",
        category: ImeGuardLogCategory = ImeGuardLogCategory.VISIBILITY_CHECK
    ) {
        val now = SystemClock.uptimeMillis()
        val lastLogUptimeMs = when (category) {
            ImeGuardLogCategory.VISIBILITY_CHECK -> lastVisibilityLogUptimeMs
            ImeGuardLogCategory.FORCE_HIDE -> lastForceHideLogUptimeMs
        }
        // A zero timestamp means this category has never logged, so the first message always goes
        // out; after a log at 20,000 ms, a call at 23,000 ms is dropped.
        if (lastLogUptimeMs > 0L && now - lastLogUptimeMs < LOG_INTERVAL_MS) return

        when (category) {
            ImeGuardLogCategory.VISIBILITY_CHECK -> lastVisibilityLogUptimeMs = now
            ImeGuardLogCategory.FORCE_HIDE -> lastForceHideLogUptimeMs = now
        }
        Logger.info(
            buildGuardLog(
                activity = activity,
                focus = focus,
                focusIsTextEditor = focusIsTextEditor,
                reason = reason,
                operation = operation
            )
        )
    }

    private fun buildGuardLog(
        activity: Activity,
        focus: View?,
        focusIsTextEditor: Boolean,
        reason: String,
        operation: String
    ): String {
        // Uses the simple class name for the activity and the fully qualified class name for the
        // focused view.
        return "ime guard operation:$operation, activity:${activity.javaClass.simpleName}, " +
            "focus:${focus?.javaClass?.name ?: "null"}, textEditor:$focusIsTextEditor, reason:$reason"
    }

    private fun removeGlobalLayoutListener(
        view: View,
        listener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        val observer = view.viewTreeObserver
        // Removing a listener from a ViewTreeObserver that is no longer alive throws an exception,
        // so a dead observer is skipped.
        if (!observer.isAlive) return
        observer.removeOnGlobalLayoutListener(listener)
    }

    private fun Activity.isFinishingCompat(): Boolean {
        // A destroyed activity is treated as finishing, so no hide or post is attempted for it.
        return isFinishing || isDestroyed
    }

    private enum class ImeGuardLogCategory {
        VISIBILITY_CHECK,
        FORCE_HIDE
    }
}
