/*
 * Holds one process-wide WebApiContext, set through init, readable by any caller, and null until
 * init runs.
 */
package com.renbenix.obtenix.api

object WebApiContextFactory {
    @JvmStatic
    var webApiContext: WebApiContext? = null
        private set

    fun init(webApiContext: WebApiContext?) {
        this.webApiContext = webApiContext
    }

    interface WebApiContext {
        fun extraUpdateByAppEnd(
            apiBasicInfoMap: MutableMap<String, String>
        )
    }
}
