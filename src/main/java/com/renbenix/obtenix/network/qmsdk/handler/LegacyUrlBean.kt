/*
 * Turns a plain UrlBean request context into a LegacyUrlBean, which adds a slot for an
 * XjbRetCodeCallbackImpl callback. wrapUrlBeanAsLegacy returns null for null input and hands back
 * an existing LegacyUrlBean as is. Any other bean is rebuilt from its retryType, and its request
 * fields are copied across.
 */
package com.renbenix.obtenix.network.qmsdk.handler

import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl

/**
 * UrlBean待完全弃用，仅留辅助转换的工具方法在此处，作为辅助供其他代码，嵌入新代码后，调用老代码时使用
 *
 */
@Deprecated("2025.09.11：这个只是为重构过程中兼容原有代码创建的过渡类，后续suspend或qm2https形式接口替代原老的回调形式老接口后，就不会用到了")
class LegacyUrlBean(retryType: String) : UrlBean(retryType) {
    /**
     * A freshly wrapped bean starts with this null, so the caller must set it; an input that was
     * already a LegacyUrlBean keeps its own.
     */
    var callback: XjbRetCodeCallbackImpl<*>? = null

    companion object {
        fun wrapUrlBeanAsLegacy(requestContext: UrlBean?): LegacyUrlBean? {
            requestContext?.let {
                if (it is LegacyUrlBean) {
                    return it
                }
                val newContext = LegacyUrlBean(it.retryType)
                newContext.reqFeatures = it.reqFeatures
                newContext.id = it.id

                newContext.url = it.url
                newContext.urlKeyWordForLogPrint = it.urlKeyWordForLogPrint
                newContext.paramKey = it.paramKey
                newContext.paramValue = it.paramValue

                newContext.timeStamp = it.timeStamp
                newContext.extraInfo = it.extraInfo

                newContext.isSpecialRetCodeProcessed = it.isSpecialRetCodeProcessed
                return newContext
            } ?: return null
        }
    }
}
