/*
 * Shared mutable slots for the feature-flags builders used for offers and answers, null until
 * assigned.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

/**
 * 决策相关上下文
 */
object CallFeatureFlagContextManager {
    /**
     * 用于构建决策的builder
     */
    var ftFlagsBuilderForOffer: IFeatureFlagsBuilder?  = null
    var ftFlagsBuilderForAnswer:IFeatureFlagsBuilder ? = null
}
