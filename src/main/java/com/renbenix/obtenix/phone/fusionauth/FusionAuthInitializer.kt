/*
 * Hooks app initialization to hand AliyunSdkHttpRequestWrapper to QmOneKeyFusionAuthManager as its
 * token request implementation.
 */
package com.renbenix.obtenix.phone.fusionauth

import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.config.QmInitializer

class FusionAuthInitializer : QmInitializer {

    override fun init() {
        QmOneKeyFusionAuthManager.initFusionAuth(AliyunSdkHttpRequestWrapper)
    }

}
