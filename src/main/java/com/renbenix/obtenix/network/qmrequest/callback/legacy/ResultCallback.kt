/*
 * A main-thread Handler that sends a message with what == 1 to processMessage with obj as a
 * String. Any other what value is passed to onError as the code.
 */
package com.renbenix.obtenix.network.qmrequest.callback.legacy

import android.os.Handler
import android.os.Looper
import android.os.Message

/**2023.12.5: handler回调的形式拟废弃，后续逐步重构移除；转为kt，主要是为了方便可空性的检查*/
@Deprecated("2023.12.5: handler回调的形式拟废弃，后续逐步重构移除；转为kt，主要是为了方便可空性的检查")
abstract class ResultCallback : Handler(Looper.getMainLooper()) {

    var isFaultTolerant: Boolean = false
    var saveobj: Any? = null

    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            // A non-String, non-null obj makes this cast throw ClassCastException.
            val data = msg.obj as String?
            processMessage(data)
        } else {
            onError(msg.what)
        }
    }

    abstract fun processMessage(data: String?)

    abstract fun onError(code: Int)

}
