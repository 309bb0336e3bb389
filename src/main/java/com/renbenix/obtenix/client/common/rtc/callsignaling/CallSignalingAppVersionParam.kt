/*
 * Adds the sender's app version to CallOffer extra params under appVer, only when it is non-blank
 * after trimming.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

/**
 * CallOffer 信令扩展字段 `appVer`：发端 App 版本号。
 */
internal object CallSignalingAppVersionParam {
    const val KEY_APP_VER = "appVer"

    fun putIfPresent(extraParams: MutableMap<String, Any>, appVersionName: String?) {
        appVersionName?.trim()?.takeIf { it.isNotEmpty() }?.let { version ->
            extraParams[KEY_APP_VER] = version
        }
    }
}
