/*
 * Runs a once-per-second countdown for an outgoing call on a java.util.Timer thread, starting at
 * 60. Each tick decrements timeOutCount and posts what=4 to the caller's handler. On phone builds
 * it also posts a copy to defaultTaskExtraUiHandler. When the count reaches zero it shows a toast,
 * marks the missed-call reason, hangs up all calls and stops the timer and ring. startCountTimer
 * clears the extra handler through cancelCountTimer, so assign the handler after starting the
 * timer or it is lost.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import android.os.Handler
import android.os.Message
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.rtc.callring.CallRingManager
import com.renbenix.obtenix.ui.toast.ToastManager
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic

object CallTimeOutTimerManager {
    /**
     * The timer thread writes this value while other threads read it; volatile makes each write
     * visible to them.
     */
    @Volatile
    var timeOutCount = 60    //呼叫超时时间60s
        private set
    /**
     * Set to null by every cancelCountTimer call, including the one at the start of
     * startCountTimer.
     */
    var defaultTaskExtraUiHandler: Handler? = null

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance() = this

    private var timer: Timer? = null

    fun startCountTimerWithDefaultTask(myHandler: Handler?) {
        startCountTimer(object : TimerTask() {
            override fun run() {
                // A fresh Message is built each tick, because a Message already sent to a queue
                // cannot be sent again.
                val message = Message()
                timeOutCount--
                message.what = 4
                val extraMessage = Message.obtain(message)
                myHandler?.sendMessage(message)
                if (AppInfoContextHelper.isAppEndPhone()) {
                    // A Message can only be queued once, so the extra handler gets its own copy.
                    defaultTaskExtraUiHandler?.sendMessage(extraMessage)
                    // The abort runs only on phone builds; elsewhere the count keeps going below
                    // zero until someone cancels the timer.
                    if (timeOutCount <= 0) {
                        Logger.error("timeOutCount 0, abort call")
                        ToastManager.showPhoneToast(
                            ApplicationContext.context,
                            StringsValue.getStringByID(R.string.not_connected)
                        )
                        CallSessionManager.missedCallReasonType = 1
                        XjbCallManager.byeAll()
                        try {
                            Logger.info("extra cancel timer and ring")
                            // Cancelling from inside the running task stops any later ticks, so
                            // the abort happens once.
                            CallTimeOutTimerManager.cancelCountTimer()
                            CallRingManager.getInstance().stopCallRing()
                        } catch (ex: Exception) {
                            Logger.error("ex:" + ex.message)
                            ex.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Cancels any running timer first, so only one countdown exists at a time. A delay of 0 and a
     * period of 1000ms make the first tick run at once, so the first message already sees 59.
     */
    fun startCountTimer(task1: TimerTask?) {
        cancelCountTimer()
        timeOutCount = 60
        timer = Timer()
        timer?.schedule(task1, 0, 1000)
    }

    /**
     * With no timer running, this only clears the extra handler.
     */
    fun cancelCountTimer() {
        defaultTaskExtraUiHandler = null
        timer?.cancel()
        timer = null
    }
}
