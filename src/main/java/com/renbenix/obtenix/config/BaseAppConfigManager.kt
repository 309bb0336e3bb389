/*
 * Base for config managers that rebuild their app config once in init and again each time the
 * anonymous server config retriever reports an update. Subclasses supply rebuildAppConfig, and the
 * shared callback only forwards to it.
 */
package com.renbenix.obtenix.config

import com.renbenix.obtenix.config.serverside.AppAnonymousConfigServerEventType
import com.renbenix.obtenix.config.serverside.AppAnonymousConfigServerRetriever
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback

abstract class BaseAppConfigManager {
    fun init() {
        Logger.info("init")
        // The callback is registered before the first rebuild, so updates arriving from then on
        // trigger further rebuilds. Whatever object the field holds at this moment is what gets
        // registered.
        AppAnonymousConfigServerRetriever.addCallback(AppAnonymousConfigServerEventType.APP_ANONYMOUS_CONFIG_SERVER_UPDATE,
            appAnonymousConfigServerUpdatedCallback,
            this.javaClass)
        rebuildAppConfig()
    }

    abstract fun rebuildAppConfig()

    protected var appAnonymousConfigServerUpdatedCallback: AbstractEventCallback =
        object : AbstractEventCallback() {
            override fun run() {
                Logger.info("callback rebuild app config")
                this@BaseAppConfigManager.rebuildAppConfig()
            }
        }

}
