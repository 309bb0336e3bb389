/*
 * Routes the server-internal-error retCode to a single process-wide listener; the field is
 * volatile so a listener set on one thread is seen by notifying threads, and a throwing listener
 * is logged and reported as false instead of propagating.
 */
package com.renbenix.obtenix.network.qmrequest.callback

import com.renbenix.common.c2s.C2SConstDef
import com.renbenix.obtenix.log.Logger

object ServiceUnavailableRetCodeObserver {

    @Volatile
    private var listener: (() -> Unit)? = null

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    // retCode 201 marks the service as unavailable
    @JvmStatic
    fun notifyIfNeeded(retCode: Int): Boolean {
        if (retCode != C2SConstDef.RESPONSE_SERVER_INTERNAL_ERROR) {
            return false
        }
        return notifyListener()
    }

    @JvmStatic
    fun hasHandlerFor(retCode: Int): Boolean {
        return retCode == C2SConstDef.RESPONSE_SERVER_INTERNAL_ERROR && listener != null
    }

    private fun notifyListener(): Boolean {
        // Reading the field once into a local keeps a concurrent setListener(null) from turning
        // the call into a null invoke.
        val currentListener = listener ?: return false
        return runCatching {
            currentListener.invoke()
        }.onFailure { error ->
            Logger.error("service unavailable listener failed:${error.javaClass.simpleName}")
        }.isSuccess
    }
}
