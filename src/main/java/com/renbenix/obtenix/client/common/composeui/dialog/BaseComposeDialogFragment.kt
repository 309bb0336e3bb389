/*
 * Base DialogFragment that shows Compose content supplied by subclasses through ComposeContent. It
 * applies a no-title style and immersive full-screen system UI flags. An optional width, computed
 * by setDialogWidth as a fraction of the display width, is applied to the window in onResume, so
 * it must be set before the dialog resumes to take effect. Dismiss and cancel are recorded in
 * isDismiss and forwarded to at most one callback each. The companion gives two delayed ways to
 * show a dialog: a fixed 1000 ms post, or a suspend retry loop that waits while the
 * FragmentManager state is saved.
 */
package com.renbenix.obtenix.client.common.composeui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renbenix.obtenix.client.common.composeui.R
import com.renbenix.obtenix.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

abstract class BaseComposeDialogFragment : DialogFragment() {
    /**
     * A value of 0 means no width override. Only positive values are written to the window.
     */
    private var dialogWidth: Int = 0
    /**
     * Set true by onDismiss or onCancel and reset to false in onCreate.
     */
    private var isDismiss: Boolean = false
    /**
     * Each setter replaces the previous callback rather than adding one.
     */
    private var mDismissCallback: DismissCallback? = null
    private var mCancelCallback: CancelCallback? = null


    companion object {
        fun showDialogWithHandlerDelay(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
            // This is a single attempt with no retry. If show throws, for example after the state
            // is saved, the error is logged and the dialog is not shown.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    dialog.show(fragmentManager, tag)
                } catch (ex: Exception) {
                    Logger.error(ex.stackTraceToString())
                }
            }, 1000)
        }

        /**
         * Each attempt waits 200 ms first, so the tries fall at about 200, 400, 600, 800 and 1000
         * ms. After five failures it returns without showing the dialog and logs nothing unless
         * show threw.
         */
        suspend fun showDialogWithSuspendDelay(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
            withContext(Dispatchers.Main) {
                // Retry a few times while the fragment manager state is saved
                var isShow = false
                var retry = 0
                while (!isShow && retry < 5) {
                    delay(200)
                    isShow = tryShowDialog(dialog, fragmentManager, tag)
                    retry++
                }
            }
        }

        /**
         * Returns true only when show was called without throwing. A saved state or an exception
         * returns false, so the caller tries again.
         */
        private fun tryShowDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): Boolean {
            return try {
                if (!fragmentManager.isStateSaved) {
                    dialog.show(fragmentManager, tag)
                    true
                } else {
                    false
                }
            } catch (ex: Exception) {
                Logger.error(ex.stackTraceToString())
                return false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogStyle)
        isDismiss = false
    }

    override fun onStart() {
        super.onStart()
        // The window is kept non-focusable while the immersive flags are set on the decor view.
        // Focus is then restored so the dialog can still take input.
        dialog?.window?.let { window ->
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            val decorView = window.decorView
            fullScreenImmersive(decorView)
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    private fun fullScreenImmersive(view: View) {
        // Sticky immersive mode hides the status and navigation bars. The layout flags keep
        // content laid out as if the bars were absent.
        val uiOptions = (((View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        view.systemUiVisibility = uiOptions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs in onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = requireContext()
        // The ComposeView is the fragment's whole view, and its content is the subclass's
        // ComposeContent.
        val content = ComposeView(context).apply {
            setContent {
                ComposeContent()
            }
        }
        return content
    }

    @Composable
    protected abstract fun ComposeContent()

    override fun onResume() {
        super.onResume()
        if (dialogWidth > 0) {
            // Only the width is changed here, and the window keeps its own height.
            dialog?.window?.let {
                val params: WindowManager.LayoutParams = it.attributes
                params.width = dialogWidth
                it.attributes = params
            }
        }
    }

    /**
     * On a cancel, Dialog also dismisses, so onCancel runs first and then this runs. Both
     * callbacks fire.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isDismiss = true
        mDismissCallback?.onDismiss()
        Logger.debug("BaseComposeDialogFragment onDismiss")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isDismiss = true
        mCancelCallback?.onCancel()
        Logger.debug("BaseComposeDialogFragment onCancel")
    }

    fun isDismiss(): Boolean {
        return isDismiss
    }

    fun setDismissCallback(dismissCallback: DismissCallback) {
        mDismissCallback = dismissCallback
    }

    interface DismissCallback {
        fun onDismiss()
    }

    fun setCancelCallback(cancelCallback: CancelCallback) {
        mCancelCallback = cancelCallback
    }

    interface CancelCallback {
        fun onCancel()
    }

    @Suppress("DEPRECATION")
    fun setDialogWidth(widthPer: Double) {
        val activity = activity
        if (activity != null) {
           setDialogWidth(activity, widthPer)
        } else {
            Logger.error("activity null")
        }
    }

    @Suppress("DEPRECATION")
    fun setDialogWidth(activity: Activity, widthPer: Double) {
        // The width is in pixels and truncated. For example, 1080 × 0.33 gives 356.4, which
        // becomes 356.
        val display = activity.windowManager.defaultDisplay
        val width = display.width
        dialogWidth = (width * widthPer).toInt()
    }
}
