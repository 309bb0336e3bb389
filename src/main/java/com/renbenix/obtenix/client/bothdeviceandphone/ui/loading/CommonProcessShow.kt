/*
 * Shows a status message as an application toast, and `close` posts an empty message under the
 * same id. Both public calls log the caller first, then do the toast work on the UI thread. Any
 * exception raised there is caught and its stack trace is logged, so toast failures never reach
 * the caller. The resource-id overload resolves the string and reuses the text overload.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.loading

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ApplicationToastManager
import com.renbenix.obtenix.ui.toast.ToastManager

object CommonProcessShow {

    /**
     * Passed with every toast from this object, so `show` and `close` post under one message id.
     */
    private const val TOAST_MSG_ID = "CommonProcessShow"

    fun show(infoStrResId: Int) {
        // A null lookup result is passed on and ends up showing nothing.
        val info = StringsValue.getStringByID(infoStrResId)
        show(info)
    }

    fun show(info: String?) {
        Logger.info("show,"+ CalledByLogMsgHelper().getUpperLevelCalledByLog())
        ApplicationContext.runOnUiThread {
            try {
                info?.let {
                    // Null, empty and whitespace-only text are dropped without a toast, so only
                    // the log line above records the call.
                    if(it.isNotBlank()) {
                        ToastManager.showApplicationToast(
                            ApplicationToastManager
                                .ToastInfo(it, 0, TOAST_MSG_ID)
                        )
                    }
                }
            } catch (ex : Exception) {
                Logger.error("ex:"+ex.stackTraceToString())
            }
        }
    }

    fun close() {
        Logger.info("close,"+ CalledByLogMsgHelper().getUpperLevelCalledByLog())
        ApplicationContext.runOnUiThread {
            try {
                // Unlike `show`, this has no blank check: empty text is posted under the same
                // `TOAST_MSG_ID`.
                ToastManager.showApplicationToast(
                    ApplicationToastManager
                        .ToastInfo("", 0, TOAST_MSG_ID)
                )
            } catch (ex : Exception) {
                Logger.error("ex:"+ex.stackTraceToString())
            }
        }
    }
}
