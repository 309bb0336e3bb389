/*
 * Configuration for float window wakeup debugging. It has two flags with defaults, then nullable
 * overrides for modes, engine, sherpa tuning and wakeup confirmation.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class FloatWindowWakeupDebugConfigBean {
    var resetToDefault: Boolean = false
    var restartIfStarted: Boolean = true

    /**
     * From here on every field is nullable and starts as null.
     */
    var debugWakeupOnlyMode: Boolean? = null
    var debugContinuousWakeupOnlyMode: Boolean? = null
    var debugWakeupTestTargetCount: Int? = null
    var engineName: String? = null

    /**
     * The sherpa-prefixed values cover model choice, threshold and score, input gain, audio input,
     * path and blank limits, thread count and model paths.
     */
    var sherpaModelVariant: String? = null
    var sherpaKeywordsThreshold: Float? = null
    var sherpaKeywordsScore: Float? = null
    var sherpaKwsInputGain: Float? = null
    var sherpaKwsInputMode: String? = null
    var sherpaKwsAudioRecordSource: String? = null

    var sherpaKwsAecEnabled: Boolean? = null
    var sherpaKwsCommunicationModeEnabled: Boolean? = null
    var sherpaMaxActivePaths: Int? = null
    var sherpaNumTrailingBlanks: Int? = null
    var sherpaNumThreads: Int? = null
    var sherpaVadModelPath: String? = null
    var sherpaVadAsrModelType: String? = null
    var sherpaVadAsrModelDir: String? = null

    var wakeupConfirmMode: String? = null
    var wakeupAsrShadowConfirmEnabled: Boolean? = null
}
