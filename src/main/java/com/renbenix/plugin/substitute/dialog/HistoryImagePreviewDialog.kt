/*
 * Shows a full-screen black dialog that previews one image, loaded with Glide from whatever model
 * the caller passes. Tapping the image or the black background closes the dialog. The image load
 * starts only once the dialog is showing, and closing the dialog clears that load.
 */
package com.renbenix.plugin.substitute.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.ui.toast.ToastManager

object HistoryImagePreviewDialog {

    fun show(context: Context, imageModel: Any?) {
        // A null model shows an error toast and opens no dialog.
        if (imageModel == null) {
            ToastManager.showApplicationToast(context.getString(R.string.operation_error))
            return
        }

        val activity = context as? Activity
        // A finishing Activity gets no dialog. A context that is not an Activity casts to null and
        // carries on.
        if (activity?.isFinishing == true) {
            return
        }

        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            adjustViewBounds = true
            contentDescription = context.getString(R.string.history_image_preview)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { dialog.dismiss() }
        }
        val container = FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            setOnClickListener { dialog.dismiss() }
            addView(imageView)
        }
        dialog.setContentView(container)

        // The pic_nopic drawable is shown both while the image loads and if the load fails.
        dialog.setOnShowListener {
            Glide.with(context)
                .load(imageModel)
                .apply(
                    RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.pic_nopic)
                        .error(R.drawable.pic_nopic)
                )
                .into(imageView)
        }
        dialog.setOnDismissListener {
            // The clear runs inside runCatching, so a failure during clearing does not escape the
            // dismiss listener.
            runCatching { Glide.with(context).clear(imageView) }
        }
        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
