/*
 * Shows a first-use tip for voice talk in a non-cancelable dialog with two buttons. Each button
 * dismisses the dialog, then runs the matching callback from setActionListener. If no listener is
 * set, a press only dismisses. onStart restyles the window into a dimmed panel with a transparent
 * background that is as tall as its content and has a capped width.
 */
package com.renbenix.obtenix.phone.remotecontrol

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment
import kotlin.math.min

class RemoteControlVoiceTalkFirstTipDialog : BaseDialogFragment() {
    private var onDoNotRemind: (() -> Unit)? = null
    private var onAcknowledge: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_remote_control_voice_talk_first_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close it, so the user must pick one of the two
        // buttons.
        isCancelable = false
    }

    override fun initView() {
        layout_2.findViewById<TextView>(R.id.tvRemoteControlVoiceTalkFirstTipDoNotRemind)
            ?.setOnClickListener {
                // Dismissing with state loss allowed avoids a throw when clicked after the state
                // has been saved; the callback runs afterwards.
                dismissAllowingStateLoss()
                onDoNotRemind?.invoke()
            }
        layout_2.findViewById<TextView>(R.id.tvRemoteControlVoiceTalkFirstTipAcknowledge)
            ?.setOnClickListener {
                dismissAllowingStateLoss()
                onAcknowledge?.invoke()
            }
    }

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart so the dialog window already exists.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                dimAmount = 0.68f
                width = resolveDialogWidthPx()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun setActionListener(
        onDoNotRemind: () -> Unit,
        onAcknowledge: () -> Unit,
    ) {
        this.onDoNotRemind = onDoNotRemind
        this.onAcknowledge = onAcknowledge
    }

    /**
     * Half the screen width, capped at 760 dp; e.g. 2400 px at density 3 gives min(1200, 2280) =
     * 1200 px.
     */
    private fun resolveDialogWidthPx(): Int {
        val displayMetrics = resources.displayMetrics
        val halfScreenWidth = (displayMetrics.widthPixels * 0.5f).toInt()
        val maxWidth = (760f * displayMetrics.density).toInt()
        return min(halfScreenWidth, maxWidth)
    }

    companion object {
        const val TAG = "remote_control_voice_talk_first_tip"
    }
}
