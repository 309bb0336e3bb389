/*
 * Mutable holder for wakeup diagnostics: the configured and active wakeup engine, voice and
 * listening state, sensitivity, confirmation and night-policy settings, debug test modes, and
 * keyword-spotting tuning such as input source, gain, model, keywords file details and thread and
 * path limits. Every field has a default, so a new instance can be read before anything is filled
 * in.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class FloatWindowWakeupDebugInfoBean {
    var configuredWakeupEngine: String? = null
    var activeWakeupEngine: String? = null
    var voiceState: String? = null
    var voiceControlStarted: Boolean = false
    var wakeupDebugOverrideActive: Boolean = false
    /**
     * Unlike the other flags, this one defaults to true, so an instance nobody fills in still
     * reports listening as enabled.
     */
    var wakeupListeningEnabled: Boolean = true
    var wakeupSensitivityProfile: String? = null
    var wakeupEffectiveSensitivityProfile: String? = null
    var wakeupConfirmMode: String? = null
    var wakeupConfirmStatus: String? = null
    var wakeupEarconSuppressed: Boolean = false
    var wakeupNightPolicyActive: Boolean = false
    var wakeupNightPolicyMode: String? = null
    var wakeupAsrShadowConfirmEnabled: Boolean = false
    var debugWakeupOnlyMode: Boolean = false
    var debugContinuousWakeupOnlyMode: Boolean = false
    var debugWakeupTestTargetCount: Int = 0
    var sherpaKwsInputMode: String? = null
    var sherpaKwsAudioRecordSource: String? = null
    var sherpaKwsCommunicationModeEnabled: Boolean = false
    var sherpaKwsAecEnabled: Boolean = false
    /**
     * Numeric fields start at zero, so a real zero cannot be told apart from a value that was
     * never set.
     */
    var sherpaKwsInputGain: Float = 0.0f
    var sherpaModelVariant: String? = null
    var sherpaKeywordsFile: String? = null
    var sherpaKeywordsSource: String? = null
    var sherpaKeywordsVersion: String? = null
    var sherpaKeywordsSha256: String? = null
    var sherpaKeywordsLineCount: Int = 0
    var sherpaKeywordsScore: Float = 0.0f
    var sherpaKeywordsThreshold: Float = 0.0f
    var sherpaNumThreads: Int = 0
    var sherpaMaxActivePaths: Int = 0
    var sherpaNumTrailingBlanks: Int = 0
}
