/*
 * Defines voice-service endpoint paths under WEB_API_BASE/qmvoice, covering a health check, a
 * websocket turn path, action feedback, candidate matching and wake-word configuration.
 */
package com.renbenix.obtenix.kmp.server.webapi.voice

import com.renbenix.obtenix.kmp.server.BaseWebApi

/**
 * qmvoice 语音服务接口地址（`/web/api/qmvoice/...`）
 */
object QmVoiceApi : BaseWebApi() {
    private const val PREFIX = "$WEB_API_BASE/qmvoice"

    const val VOICE_HEALTH_URL = "$PREFIX/health"
    const val VOICE_TURN_WS_URL = "$PREFIX/ws/turn"
    const val VOICE_ACTION_FEEDBACK_URL = "$PREFIX/action/feedback"
    const val VOICE_CANDIDATE_MATCH_URL = "$PREFIX/candidate/match"
    /**
     * The config path and the keywords base share the wakeup/sherpa-kws segment.
     */
    const val VOICE_SHERPA_KWS_CONFIG_URL = "$PREFIX/wakeup/sherpa-kws/config"
    /** 关键词接口的基础地址 */
    const val VOICE_SHERPA_KWS_KEYWORDS_BASE_URL = "$PREFIX/wakeup/sherpa-kws/keywords"
}
