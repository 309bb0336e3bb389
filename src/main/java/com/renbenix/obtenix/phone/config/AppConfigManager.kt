/*
 * Singleton that rebuilds the shared AppConfig. Each rebuild starts from a fresh BaseAppConfigBean
 * and overlays the stored server-side anonymous config, if there is one. It then copies the bean
 * into AppConfig and fires APP_CONFIG_REBUILD_UPDATED.
 */
package com.renbenix.obtenix.phone.config

import com.renbenix.obtenix.config.BaseAppConfigManager
import com.renbenix.obtenix.config.serverside.AppAnonymousConfigFromServerStorage
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.config.serverside.PhoneAppAnonymousConfigToAppConfigUpdater

object AppConfigManager : BaseAppConfigManager(){

    /**
     * Returns the object itself, so Java callers and Kotlin's AppConfigManager reach the same
     * instance.
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): AppConfigManager{
        return this
    }

    override fun rebuildAppConfig() {
        Logger.info("rebuild app config")
        // Building into a new bean keeps AppConfig untouched until the single updateTo call; with
        // no stored server data, the fresh bean's initial values are copied as they are.
        val newAppConfig = BaseAppConfigBean()
        updateAppConfigByServerSideConfig(newAppConfig)
        newAppConfig.updateTo(AppConfig)
        // The event fires only after updateTo, so observers read the already updated AppConfig.
        AppCommonEventObserver.trigger(AppCommonEventType.APP_CONFIG_REBUILD_UPDATED)
    }

    private fun updateAppConfigByServerSideConfig(appConfigBean: BaseAppConfigBean){
        val data = AppAnonymousConfigFromServerStorage.loadAppAnonymousConfig()
        // A null from storage leaves the bean unchanged and is logged as info, not as an error.
        if(data == null){
            Logger.info("server data is null")
            return
        }
        val serverSideUpdater = PhoneAppAnonymousConfigToAppConfigUpdater()
        serverSideUpdater.updateToAppConfig(data, appConfigBean)
    }
}
