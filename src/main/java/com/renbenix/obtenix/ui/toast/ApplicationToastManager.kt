/*
 * Shows short-lived messages in two views that the host screen registers: a text view for global
 * messages and a device notice panel with an icon, a title and a subtitle. Callers pass any object
 * to mainActivityShowGlobalMsg, which sends DeviceNoticeInfo to the notice panel,
 * DeviceNoticeClose to closing it, and ToastInfo or any other object to the text view. The two
 * displays exclude each other, because showing one hides the other. All view work is posted
 * through ApplicationContext.runOnUiThread, and each display schedules its own delayed hide. The
 * notice panel also drops repeats and lower-priority notices, and tracks the id, priority and
 * sequence number of the notice it is showing.
 */
package com.renbenix.obtenix.ui.toast

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import org.apache.commons.lang3.StringUtils

object ApplicationToastManager {
    //小红点持续的时间
    private var toastDuration = 5000L

    /**
     * A duration of zero or less means toastDuration is used. A blank msg closes the message, and
     * msgId must then match the id of the message that is showing.
     */
    data class ToastInfo(
        var msg: String,
        var duration: Long,
        var msgId: String? = null
    )

    enum class DeviceNoticeType {
        INFO,
        SUCCESS,
        PROCESSING,
        LIMIT,
        FAIL
    }

    /**
     * Default values select behaviour: duration 0 uses the type's duration, priority -1 uses the
     * type's priority, iconResId 0 hides the icon, a blank subtitle hides the subtitle, and a
     * blank title closes the notice with this noticeId.
     */
    data class DeviceNoticeInfo(
        var type: DeviceNoticeType,
        var title: String,
        var subtitle: String? = null,
        var duration: Long = 0,
        var noticeId: String? = null,
        var priority: Int = -1,
        var iconResId: Int = 0,
    )

    /**
     * A null or blank noticeId closes any notice that is showing. Any other id closes only the
     * notice with that id.
     */
    data class DeviceNoticeClose(
        var noticeId: String? = null
    )

    /**
     * Id of the last global message shown. A blank close request checks against it before hiding
     * the text view.
     */
    private var lastToastId: String? = null
    private val DEVICE_NOTICE_INFO_DURATION_MS = 3000L
    private val DEVICE_NOTICE_SUCCESS_DURATION_MS = 2000L
    private val DEVICE_NOTICE_PROCESSING_DURATION_MS = 10000L
    private val DEVICE_NOTICE_LIMIT_DURATION_MS = 4000L
    /**
     * The same type, title and subtitle is ignored if it arrives within this many milliseconds of
     * the last time it was actually shown.
     */
    private val DEVICE_NOTICE_DUPLICATE_WINDOW_MS = 10000L

    private var tv_showmsg: TextView? = null
    private var deviceNoticeContainer: View? = null
    private var deviceNoticeIconView: ImageView? = null
    private var deviceNoticeTitleView: TextView? = null
    private var deviceNoticeSubtitleView: TextView? = null
    /**
     * Key is "type|title|subtitle". Only notices that get shown write to it, so skipped repeats do
     * not extend the window.
     */
    private val lastDeviceNoticeShowTimestampByKey = mutableMapOf<String, Long>()
    private val globalToastDelayHideTask = LastOverrideScheduleTask()
    private val deviceNoticeDelayHideTask = LastOverrideScheduleTask()
    private var currentDeviceNoticeId: String? = null
    /**
     * Reset to 0 on hide, so that any notice may show once the panel is gone.
     */
    private var currentDeviceNoticePriority = 0
    /**
     * Bumped on every show and every hide. A pending hide callback acts only if the value still
     * equals the one it captured.
     */
    private var currentDeviceNoticeSequence = 0L


    //设置小红点view
    fun setToastMsgView(tvMsgView: TextView?) {
        tv_showmsg = tvMsgView
    }

    /**
     * The container and title views are required, and notices are logged and dropped until both
     * are set. The icon and subtitle views are optional and are skipped when null.
     */
    fun setDeviceNoticeViews(
        container: View?,
        iconView: ImageView?,
        titleView: TextView?,
        subtitleView: TextView?
    ) {
        deviceNoticeContainer = container
        deviceNoticeIconView = iconView
        deviceNoticeTitleView = titleView
        deviceNoticeSubtitleView = subtitleView
    }

    fun setToastDuration(toastDuration: Long) {
        this.toastDuration = toastDuration
    }

    //使用mainactivity的小红点，展示一个全局消息 duration小于等于0则使用定义的全局时间展示，否则按照duration
    fun mainActivityShowGlobalMsg(toastObj: Any?) {
        if (toastObj == null) {
            Logger.error("toastObj null")
            return
        }
        if (toastObj is DeviceNoticeInfo) {
            mainActivityShowDeviceNotice(toastObj)
            return
        }
        if (toastObj is DeviceNoticeClose) {
            closeDeviceNotice(toastObj.noticeId)
            return
        }
        if (toastObj is ToastInfo) {
            val msg = toastObj.msg
            // Example: a ToastInfo with a duration of 0 is shown for toastDuration, which is 5000
            // ms unless setToastDuration changed it.
            val showDuration = if (toastObj.duration > 0) toastObj.duration else toastDuration
            mainActivityShowGlobalMsg(msg, showDuration, toastObj.msgId)
            return
        }
        //默认
        mainActivityShowGlobalMsg(toastObj.toString(), toastDuration, null)
    }

    // 使用mainactivity的小红点，按照showDuration展示一个全局消息，消息为空则关闭
    fun mainActivityShowGlobalMsg(toast: String, showDuration: Long, toastId: String?) {
        ApplicationContext.runOnUiThread {
            try {
                if (tv_showmsg == null) {
                    Logger.error("toast view null")
                    return@runOnUiThread
                }

                if (StringUtils.isBlank(toast)) {
                    // 为空则消失弹幕消息，如果id存在，则要求id与上次相同
                    if ((StringUtils.isBlank(toastId) && StringUtils.isBlank(lastToastId)) || toastId == lastToastId) {
                        tv_showmsg?.visibility = View.GONE
                        tv_showmsg?.text = ""
                        Logger.debug("close toast")
                        return@runOnUiThread
                    } else {
                        Logger.debug("close toast, but id not match, skip")
                        return@runOnUiThread
                    }
                }
                Logger.info("toast:$toast")
                // Any device notice is cleared first, so the two displays never show at once.
                hideDeviceNotice()
                tv_showmsg?.visibility = View.VISIBLE
                tv_showmsg?.text = toast
                // Stored only on show, and not cleared by the delayed hide, so a later close
                // request still compares against this id.
                lastToastId = toastId
                //覆盖上一个隐藏任务
                globalToastDelayHideTask.triggerScheduleTaskDelayed(showDuration) {
                    ApplicationContext.runOnUiThread {
                        Logger.info("hide toast")
                        tv_showmsg?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                Logger.error("ex:" + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Order of checks: a blank title closes, missing views abort, a recent repeat is skipped, then
     * a lower priority is skipped. Only after all four passes does it change state, fill the views
     * and schedule the hide.
     */
    private fun mainActivityShowDeviceNotice(notice: DeviceNoticeInfo) {
        ApplicationContext.runOnUiThread {
            try {
                if (StringUtils.isBlank(notice.title)) {
                    closeDeviceNotice(notice.noticeId)
                    return@runOnUiThread
                }
                val container = deviceNoticeContainer
                val titleView = deviceNoticeTitleView
                if (container == null || titleView == null) {
                    Logger.error("device notice view null")
                    return@runOnUiThread
                }

                val now = System.currentTimeMillis()
                val keyParts = arrayOf(notice.type.name, notice.title, notice.subtitle.orEmpty())
                val key = keyParts.toList().joinToString("|")
                val lastShowTime = lastDeviceNoticeShowTimestampByKey[key] ?: 0L
                // Example: an INFO notice "Connected" shown at t=0 is skipped at t=6000 and shown
                // again at t=12000. A first show finds lastShowTime 0, so it always passes.
                if (now - lastShowTime < DEVICE_NOTICE_DUPLICATE_WINDOW_MS) {
                    Logger.info("device_notice_skip_duplicate type=${notice.type} id=${notice.noticeId} title=${notice.title}")
                    return@runOnUiThread
                }

                val priority = getDeviceNoticePriority(notice)
                val sameNoticeId =
                    StringUtils.isNotBlank(notice.noticeId) &&
                            notice.noticeId == currentDeviceNoticeId
                // A lower priority is skipped only while the panel is visible and the ids differ.
                // Example: with PROCESSING (3) showing, a new INFO (1) is dropped, FAIL (4)
                // replaces it, and an equal priority also replaces it.
                if (container.visibility == View.VISIBLE &&
                    !sameNoticeId &&
                    priority < currentDeviceNoticePriority
                ) {
                    Logger.info("device_notice_skip_low_priority type=${notice.type} id=${notice.noticeId} title=${notice.title}")
                    return@runOnUiThread
                }

                tv_showmsg?.visibility = View.GONE
                // The timestamp is recorded only here, after both skip checks have passed.
                lastDeviceNoticeShowTimestampByKey[key] = now
                currentDeviceNoticeId = notice.noticeId
                currentDeviceNoticePriority = priority
                currentDeviceNoticeSequence += 1
                // Captured for the hide callback below. Any later show or hide changes
                // currentDeviceNoticeSequence, which makes this callback do nothing.
                val showSequence = currentDeviceNoticeSequence
                if (deviceNoticeIconView != null) {
                    if (notice.iconResId != 0) {
                        deviceNoticeIconView?.visibility = View.VISIBLE
                        deviceNoticeIconView?.setImageResource(notice.iconResId)
                    } else {
                        deviceNoticeIconView?.visibility = View.GONE
                    }
                }
                deviceNoticeTitleView?.text = notice.title
                // Recomputed on every show, so the width limit follows the current screen width.
                updateDeviceNoticeTextMaxWidth()
                val subtitleView = deviceNoticeSubtitleView
                if (subtitleView != null) {
                    val subtitle = notice.subtitle
                    if (StringUtils.isBlank(subtitle)) {
                        subtitleView.visibility = View.GONE
                        subtitleView.text = ""
                    } else {
                        subtitleView.visibility = View.VISIBLE
                        subtitleView.text = subtitle
                    }
                }
                container.visibility = View.VISIBLE
                Logger.info("device_notice_show type=${notice.type} id=${notice.noticeId} title=${notice.title}")

                // Example: a SUCCESS notice with duration 0 hides after 2000 ms, and one with
                // duration 7000 hides after 7000 ms.
                val showDuration =
                    if (notice.duration > 0) notice.duration else getDeviceNoticeDuration(notice.type)
                deviceNoticeDelayHideTask.triggerScheduleTaskDelayed(showDuration) {
                    ApplicationContext.runOnUiThread {
                        if (showSequence == currentDeviceNoticeSequence) {
                            Logger.info("device_notice_hide id=${notice.noticeId}")
                            hideDeviceNotice()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("ex:" + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Posted through runOnUiThread, so it reads currentDeviceNoticeId only when it runs, after any
     * show posted before it.
     */
    private fun closeDeviceNotice(noticeId: String?) {
        ApplicationContext.runOnUiThread {
            if (StringUtils.isBlank(noticeId) || noticeId == currentDeviceNoticeId) {
                Logger.info("device_notice_close id=$noticeId")
                hideDeviceNotice()
            } else {
                Logger.info("device_notice_close_skip id=$noticeId current=$currentDeviceNoticeId")
            }
        }
    }

    /**
     * Called on the posted UI work. Besides hiding, it clears the id and priority so that no
     * notice is blocked afterwards, and it bumps the sequence so that pending hide callbacks do
     * nothing.
     */
    private fun hideDeviceNotice() {
        deviceNoticeContainer?.visibility = View.GONE
        deviceNoticeTitleView?.text = ""
        deviceNoticeSubtitleView?.text = ""
        currentDeviceNoticeId = null
        currentDeviceNoticePriority = 0
        currentDeviceNoticeSequence += 1
    }

    private fun getDeviceNoticeDuration(type: DeviceNoticeType): Long {
        return when (type) {
            DeviceNoticeType.INFO -> DEVICE_NOTICE_INFO_DURATION_MS
            DeviceNoticeType.SUCCESS -> DEVICE_NOTICE_SUCCESS_DURATION_MS
            DeviceNoticeType.PROCESSING -> DEVICE_NOTICE_PROCESSING_DURATION_MS
            // LIMIT and FAIL share the 4000 ms duration.
            DeviceNoticeType.LIMIT,
            DeviceNoticeType.FAIL -> DEVICE_NOTICE_LIMIT_DURATION_MS
        }
    }

    /**
     * An explicit priority of 0 or more wins. Otherwise the type decides, from INFO at 1 up to
     * LIMIT and FAIL at 4.
     */
    private fun getDeviceNoticePriority(notice: DeviceNoticeInfo): Int {
        if (notice.priority >= 0) {
            return notice.priority
        }
        return when (notice.type) {
            DeviceNoticeType.INFO -> 1
            DeviceNoticeType.SUCCESS -> 2
            DeviceNoticeType.PROCESSING -> 3
            DeviceNoticeType.LIMIT,
            DeviceNoticeType.FAIL -> 4
        }
    }

    private fun updateDeviceNoticeTextMaxWidth() {
        val displayMetrics = ApplicationContext.context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        if (screenWidth <= 0) {
            return
        }
        // Example: with a 1080 px wide screen at density 3, the panel may use 756 px and
        // dpToPx(98) is 294, so the title and subtitle are capped at 462 px.
        val maxPanelWidth = (screenWidth * 0.7f).toInt()
        val maxTextWidth = maxPanelWidth - dpToPx(98)
        if (maxTextWidth > 0) {
            deviceNoticeTitleView?.maxWidth = maxTextWidth
            deviceNoticeSubtitleView?.maxWidth = maxTextWidth
        }
        // Setting the width to WRAP_CONTENT and assigning the params back makes the container
        // re-measure around the new text widths.
        deviceNoticeContainer?.layoutParams?.let { params ->
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            deviceNoticeContainer?.layoutParams = params
        }
    }

    private fun dpToPx(dp: Int): Int {
        val displayMetrics = ApplicationContext.context.resources.displayMetrics
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel. Example: 98
        // dp at density 2.625 gives 257.25 + 0.5, which becomes 257.
        return (dp * displayMetrics.density + 0.5f).toInt()
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): ApplicationToastManager {
        return this
    }

}
