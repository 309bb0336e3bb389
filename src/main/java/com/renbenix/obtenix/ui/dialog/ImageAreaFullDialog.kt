/*
 * Shows an image in a full-screen AlertDialog that closes when the image is tapped. The
 * constructor inflates the layout, builds and immediately shows the dialog, then attaches the tap
 * listener. Each showImageAreaFullDialog overload then puts a drawable resource, a file or a URL
 * into the same ImageView. URL images load through the held downloader, and the tap handler also
 * asks that downloader to destroy the view's images when the dialog closes.
 */
package com.renbenix.obtenix.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.download.ImageWithPlaceholderAndCacheRefreshDownloader
import com.renbenix.obtenix.publiclibrary.R
import java.io.File

/**
 * 全屏显示图片的对话框，点击图片关闭
 */
class ImageAreaFullDialog(context: Activity) {

    /**
     * One instance is used both to load URL images and to call destroyImages on dismissal.
     */
    var imageWithPlaceholderAndCacheRefreshDownloader: ImageWithPlaceholderAndCacheRefreshDownloader =
        ImageWithPlaceholderAndCacheRefreshDownloader()
        protected set

    protected var dialogView: View

    var dialog: AlertDialog
        protected set

    /**
     * The view is looked up again on every read, and the read throws if the layout has no
     * iv_content view.
     */
    val dialogImageView: ImageView
        get() = dialogView.findViewById<ImageView>(R.id.iv_content)!!

    init {
        // The order matters: the view must exist before the builder sets it, and the dialog must
        // exist before the listener can dismiss it.
        dialogView = View.inflate(context, R.layout.dialog_image_area_full, null)
        dialog = buildFullImageAlertDialog(context, dialogView)
        val iv_content = dialogView.findViewById<ImageView>(R.id.iv_content)!!
        addClickToDismissListener(dialog, iv_content)
    }

    /**
     * 构建 dialog
     */
    private fun buildFullImageAlertDialog(context: Activity, dialogView: View): AlertDialog {
        val bitmapBuilder = AlertDialog.Builder(context)
        bitmapBuilder.setView(dialogView)
        // This assigns the property as well as returning the dialog, so dialog is already set
        // inside init before init assigns it again.
        dialog = bitmapBuilder.create()
        DialogHelper.onPreShowDialogFix(dialog)

        // The dialog is shown here, so constructing the class puts it on screen; the flags, UI
        // visibility and size below are applied to the already-shown window.
        dialog.show()
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window?.decorView?.systemUiVisibility = 2822
        DialogHelper.setDialogExtendToRatio(
            context, dialog,
            0.6666666666666666,
            0.9
        )

        //去除背景padding
        val qrPortrait = dialogView.parent as ViewGroup
        // This clears the padding that the dialog's container puts around the inflated view; the
        // cast needs dialogView to already have a parent, as it does after show() above.
        qrPortrait.setPadding(0, 0, 0, 0)
        return dialog
    }

    /**
     * Sets the drawable directly on the view; exceptions, such as a missing view, are logged
     * rather than thrown. Setting the click listener again replaces the earlier one.
     */
    fun showImageAreaFullDialog(imageResource: Int) {
        try {
            val dialogImageView = dialogImageView
            dialogImageView.setImageResource(imageResource)
            addClickToDismissListener(dialog, dialogImageView)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    fun showImageAreaFullDialog(imageFile: File) {
        // The work is posted to the UI thread because Glide.into and setOnClickListener touch the
        // view, so callers may use this method from any thread.
        ApplicationContext.runOnUiThread {
            try {
                val dialogImageView = dialogImageView
                try {
                    // Using the file's modification time as the cache signature makes Glide reload
                    // the file after it changes, instead of reusing a cached image for the same
                    // path.
                    Glide.with(dialogImageView)
                        .load(imageFile)
                        .signature(ObjectKey(imageFile.lastModified()))
                        .into(dialogImageView)
                } catch (e: Exception) {
                    Logger.error("ex:" + e.message)
                    e.printStackTrace()
                }
                addClickToDismissListener(dialog, dialogImageView)
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
            }
        }
    }

    /**
     * 显示照片
     */
    @JvmOverloads
    fun showImageAreaFullDialog(
        imageUrl: String,
        imageLoadListener: ImageWithPlaceholderAndCacheRefreshDownloader.OnImageLoadListener? = null
    ) {
        // Unlike the other overloads, this one calls dialog.show() itself after starting the load,
        // so it also shows a dialog that was dismissed earlier.
        try {
            val iv_content = dialogImageView
            loadImage(iv_content, imageUrl, imageLoadListener)
            dialog.show()
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
    }

    private fun addClickToDismissListener(dialog: AlertDialog, iv_content: ImageView) {
        // The handler dismisses first and then releases images through the downloader, whatever
        // the image source was.
        iv_content.setOnClickListener {
            dialog.dismiss()
            imageWithPlaceholderAndCacheRefreshDownloader
                .destroyImages(dialogImageView)
        }
    }

    /**
     * Synchronized on this instance, so concurrent URL calls pass their requests to the downloader
     * one at a time.
     */
    @Synchronized
    private fun loadImage(
        iv_content: ImageView, imageUrl: String,
        callback: ImageWithPlaceholderAndCacheRefreshDownloader.OnImageLoadListener?
    ) {
        imageWithPlaceholderAndCacheRefreshDownloader
            .loadImage(
                imageUrl, iv_content,
                callback
            )
    }

}
