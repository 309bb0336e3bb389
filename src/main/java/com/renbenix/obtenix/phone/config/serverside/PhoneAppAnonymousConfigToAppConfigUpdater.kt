/*
 * Applies a server anonymous config JSON to an app config bean on the phone side. All values are
 * applied by the base class, and the checks after it only log.
 */
package com.renbenix.obtenix.phone.config.serverside

import com.renbenix.obtenix.config.serverside.BaseAppAnonymousConfigToAppConfigUpdater
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean
import com.renbenix.obtenix.log.Logger
import org.json.JSONObject

class PhoneAppAnonymousConfigToAppConfigUpdater: BaseAppAnonymousConfigToAppConfigUpdater() {

    fun updateToAppConfig(data: JSONObject?, appConfig: BaseAppConfigBean?){
        // The base call runs before the null checks, so it receives null data or a null bean
        // exactly as passed.
        super.updateToBaseAppConfig(data, appConfig)

        if(data == null){
            Logger.error("data is null")
            return
        }

        if(appConfig == null){
            Logger.error("appConfig is null")
        }
    }

}
