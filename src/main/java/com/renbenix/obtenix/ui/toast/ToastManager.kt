/*
 * Shows three kinds of toast, phone, device and UI, and publishes device notices as application
 * events. The public show methods post their work through ApplicationContext.runOnUiThread. The
 * CurrentThread variants build and show the toast at once, store it in the field for its kind and
 * return it, and the posting methods call them on the UI thread. Each close method reads and
 * clears its field on the UI thread. The Override methods close before they show, so only the
 * newest toast of that kind stays reachable. Device notices are not toasts: they are wrapped in
 * ApplicationToastManager objects and sent through AppCommonEventObserver.
 */
package com.renbenix.obtenix.ui.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R

/**
 * Toast统一管理类 Android实现
 */
object ToastManager {
    //避免重复显示，能重载
    private var uiToastObj: Toast? = null
    /**
     * Holds the latest toast from showDeviceToastCurrentThread; it is overwritten without
     * cancelling the previous toast, and only closeDeviceToast reads it.
     */
    private var deviceToastObj: Toast? = null
    /**
     * Holds phone toasts the same way: showPhoneToastCurrentThread sets it and closePhoneToast
     * clears it.
     */
    private var phoneToastObj: Toast? = null
    /**
     * A null context falls back to the application context; the toast uses the common layout and
     * is centered.
     */
    private fun createDeviceToast(context: Context?, text: String): Toast {
        return createToast(
            context ?: ApplicationContext.context,
            text,
            R.layout.toast_common_style,
            true
        )
    }

    /**
     * Uses the same fallback as createDeviceToast but with the icon layout; it is called only for
     * the fixed done, delete and saved messages.
     */
    private fun createDeviceToastWithIcon(context: Context?, text: String): Toast {
        return createToast(
            context ?: ApplicationContext.context,
            text,
            R.layout.toast_device_style_with_icon,
            true
        )
    }

    /**
     * Inflates the layout with no parent, fills its toast_text view and sets the result as the
     * custom toast view, always with LENGTH_LONG.
     */
    private fun createToast(
        context: Context, text: String,
        layout: Int, isCenter: Boolean
    ): Toast {
        val toast = Toast(context)
        val inflate = LayoutInflater.from(context).inflate(layout, null)
        // Every layout passed in must contain R.id.toast_text, or this !! throws
        // NullPointerException.
        val textView = inflate.findViewById<TextView>(R.id.toast_text)!!
        textView.text = text
        textView.gravity = Gravity.CENTER
        // Every caller in this object passes true, so all custom toasts here are centered with
        // zero offsets.
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.duration = Toast.LENGTH_LONG
        toast.view = inflate
        return toast
    }

    //覆盖之前的toast
    fun showPhoneToastOverride(text: String) {
        // The close is queued before the show, and the cancel holds the old toast, so the new
        // toast is not cancelled.
        closePhoneToast()
        showPhoneToast(ApplicationContext.context, text)
    }

    fun showPhoneToast(text: String) {
        showPhoneToast(ApplicationContext.context, text)
    }

    @JvmStatic
    fun showPhoneToast(context: Context?, text: String) {
        ApplicationContext.runOnUiThread { showPhoneToastCurrentThread(context, text) }
    }

    /**
     * Runs on the calling thread without posting. The toast is stored before it is returned so
     * that closePhoneToast can cancel it later.
     */
    fun showPhoneToastCurrentThread(context: Context?, toast: String): Toast {
        val extToast = createToast(
            context ?: ApplicationContext.context,
            toast, R.layout.toast_phone_style, true
        )

        extToast.show()
        Logger.info("phone toast:$toast")
        phoneToastObj = extToast
        return extToast
    }

    fun closePhoneToast() {
        // The field is read and cleared on the UI thread, after any earlier posted show has run.
        // The current toast is passed as an argument before the field is cleared, so the posted
        // cancel still holds it.
        ApplicationContext.runOnUiThread {
            closeToast(phoneToastObj)
            phoneToastObj = null
        }
    }

    fun showDeviceToast(text: String) {
        showDeviceToast(ApplicationContext.context, text)
    }

    @JvmStatic
    fun showDeviceToast(context: Context?, text: String) {
        ApplicationContext.runOnUiThread { showDeviceToastCurrentThread(context, text) }
    }

    fun showDeviceToastOverride(text: String) {
        //覆盖之前的toast
        closeDeviceToast()
        showDeviceToast(text)
    }

    /**
     * The device counterpart of showPhoneToastCurrentThread, building its toast through
     * createDeviceToast.
     */
    fun showDeviceToastCurrentThread(context: Context?, toast: String): Toast {
        val extToast = createDeviceToast(context, toast)
        extToast.show()
        Logger.info("device toast:$toast")
        deviceToastObj = extToast
        return extToast
    }

    /**
     * Reads and clears the field on the UI thread, the same way closePhoneToast does.
     */
    fun closeDeviceToast() {
        ApplicationContext.runOnUiThread {
            closeToast(deviceToastObj)
            deviceToastObj = null
        }
    }

    /**
     * The done, delete and save toasts are never stored in a field, so no close method can cancel
     * them. Their labels are read from the application context even when a context is passed.
     */
    fun showDoneToast(context: Context?) {
        ApplicationContext.runOnUiThread {
            val toast = createDeviceToastWithIcon(
                context,
                this@ToastManager.getString(R.string.complete)
            )
            toast.show()
        }
    }

    @JvmStatic
    fun showDeleteToast(context: Context?) {
        ApplicationContext.runOnUiThread {
            val toast = createDeviceToastWithIcon(
                context,
                this@ToastManager.getString(R.string.has_delete)
            )
            toast.show()
        }
    }

    @JvmStatic
    fun showSaveToast(context: Context?) {
        ApplicationContext.runOnUiThread {
            val toast = createDeviceToastWithIcon(
                context,
                this@ToastManager.getString(R.string.has_saved)
            )
            toast.show()
        }
    }

    /**
     * Sends the toast object to the main activity as an application toast event.
     */
    @JvmStatic
    fun showApplicationToast(toast: Any?) {
        // With no application set, the event is dropped without notice. Otherwise the payload is
        // passed as is to AppCommonEventObserver, whether it is a DeviceNoticeInfo, a
        // DeviceNoticeClose or any other object.
        ApplicationContext.application ?: return
        AppCommonEventObserver.trigger(
            AppCommonEventType.MAIN_ACTIVITY_APPLICATION_TOAST_MSG,
            toast
        )
    }

    /**
     * Each of the five typed helpers forwards to showDeviceNotice with a fixed type. Priority is
     * not exposed, so it stays at -1. JvmOverloads generates Java overloads for the trailing
     * defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun showDeviceNoticeInfo(
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
    ) {
        showDeviceNotice(
            type = ApplicationToastManager.DeviceNoticeType.INFO,
            title = title,
            subtitle = subtitle,
            noticeId = noticeId,
            duration = duration,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showDeviceNoticeSuccess(
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
    ) {
        showDeviceNotice(
            type = ApplicationToastManager.DeviceNoticeType.SUCCESS,
            title = title,
            subtitle = subtitle,
            noticeId = noticeId,
            duration = duration,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showDeviceNoticeProcessing(
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
    ) {
        showDeviceNotice(
            type = ApplicationToastManager.DeviceNoticeType.PROCESSING,
            title = title,
            subtitle = subtitle,
            noticeId = noticeId,
            duration = duration,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showDeviceNoticeLimit(
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
    ) {
        showDeviceNotice(
            type = ApplicationToastManager.DeviceNoticeType.LIMIT,
            title = title,
            subtitle = subtitle,
            noticeId = noticeId,
            duration = duration,
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showDeviceNoticeFail(
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
    ) {
        showDeviceNotice(
            type = ApplicationToastManager.DeviceNoticeType.FAIL,
            title = title,
            subtitle = subtitle,
            noticeId = noticeId,
            duration = duration,
        )
    }

    /**
     * The noticeId is wrapped in a DeviceNoticeClose and sent on the same event as the notices.
     * Without JvmOverloads, Java callers must pass the argument explicitly.
     */
    @JvmStatic
    fun closeDeviceNotice(noticeId: String? = null) {
        showApplicationToast(ApplicationToastManager.DeviceNoticeClose(noticeId))
    }

    /**
     * Show device unified notice.
     *
     * The notice is published to the application layer.
     */
    @JvmStatic
    @JvmOverloads
    fun showDeviceNotice(
        type: ApplicationToastManager.DeviceNoticeType,
        title: String,
        subtitle: String? = null,
        noticeId: String? = null,
        duration: Long = 0L,
        priority: Int = -1,
    ) {
        // The icon comes from the type here, so callers never supply one; for example, FAIL gets
        // R.drawable.ic_device_notice_fail.
        showApplicationToast(
            ApplicationToastManager.DeviceNoticeInfo(
                type = type,
                title = title,
                subtitle = subtitle,
                duration = duration,
                noticeId = noticeId,
                priority = priority,
                iconResId = getDeviceNoticeIconRes(type)
            )
        )
    }

    /**
     * The when has no else branch, so a new DeviceNoticeType value needs an icon mapping here
     * before the code compiles.
     */
    private fun getDeviceNoticeIconRes(type: ApplicationToastManager.DeviceNoticeType): Int {
        return when (type) {
            ApplicationToastManager.DeviceNoticeType.PROCESSING ->
                R.drawable.ic_device_notice_processing
            ApplicationToastManager.DeviceNoticeType.SUCCESS ->
                R.drawable.ic_device_notice_success
            ApplicationToastManager.DeviceNoticeType.INFO ->
                R.drawable.ic_device_notice_info
            ApplicationToastManager.DeviceNoticeType.LIMIT ->
                R.drawable.ic_device_notice_limit
            ApplicationToastManager.DeviceNoticeType.FAIL ->
                R.drawable.ic_device_notice_fail
        }
    }

    // UI Toast 相关方法
    @JvmStatic
    fun showUiToastLong(toast: String) {
        // The long and short forms differ only in the duration passed to Toast.makeText;
        // showUiToast is just the long form.
        showUiToastInUiThread(toast, Toast.LENGTH_LONG)
    }

    fun showUiToastShort(toast: String) {
        showUiToastInUiThread(toast, Toast.LENGTH_SHORT)
    }

    /**
     * Uses the same close-then-show order as the phone and device overrides.
     */
    fun showUiToastOverride(text: String) {
        closeUiToast()
        showUiToast(text)
    }

    @JvmStatic
    fun showUiToast(toast: String) {
        showUiToastLong(toast)
    }

    private fun showUiToastInUiThread(toast: String, showDuration: Int) {
        ApplicationContext.runOnUiThread { showUiToastCurrentThread(toast, showDuration) }
    }

    /**
     * UI toasts are plain Toast.makeText toasts built on the application object, with no custom
     * layout. They take their duration from periodType.
     */
    @JvmStatic
    fun showUiToastCurrentThread(toast: String, periodType: Int): Toast {
        val extToast = Toast.makeText(ApplicationContext.application, toast, periodType)
        extToast.show()
        Logger.info("ui toast:$toast")
        uiToastObj = extToast
        return extToast
    }

    fun closeUiToast() {
        ApplicationContext.runOnUiThread {
            closeToast(uiToastObj)
            uiToastObj = null
        }
    }

    /**
     * Cancels the given toast on the UI thread. A null toast is ignored, so closing when nothing
     * is shown does nothing. Any exception from cancel is logged rather than thrown.
     */
    @JvmStatic
    fun closeToast(toastObj: Toast?) {
        ApplicationContext.runOnUiThread {
            if (toastObj != null) {
                try {
                    toastObj.cancel()
                } catch (e: Exception) {
                    Logger.error("ex:" + e.message)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Resolves against ApplicationContext.context, whatever context was passed to the show
     * methods.
     */
    private fun getString(resId: Int): String {
        return ApplicationContext.context.getString(resId)
    }
}
