/*
 * Implements the QmInitializer hook by installing two special return-code handlers into shared
 * holders: one into XjbSpecialRetCodeSuspendUtil, one into XjbRetCodeCallbackImpl.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest

import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.callback.impl.LegacySpecialRetCodeProcessor
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.callback.impl.QmRequestSpecialRetCodeInterceptor
import com.renbenix.obtenix.config.QmInitializer
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl

class QmRequestInitializer : QmInitializer {
    override fun init() {
        // Each init call creates a new interceptor and overwrites whatever was assigned before.
        XjbSpecialRetCodeSuspendUtil.interceptor = QmRequestSpecialRetCodeInterceptor()
        // Assigns the object returned by getInstance rather than constructing a new one.
        XjbRetCodeCallbackImpl.specialRetCodeInterceptor = LegacySpecialRetCodeProcessor.getInstance()
    }
}
