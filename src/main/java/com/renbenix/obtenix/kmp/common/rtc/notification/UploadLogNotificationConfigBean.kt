package com.renbenix.obtenix.kmp.common.rtc.notification

import kotlinx.serialization.Serializable

/**
 * @property extraLogSources 额外的日志来源
 * @property extraLogTargets 额外的日志目标
 */
@Serializable
data class UploadLogNotificationConfigBean(
    val extraLogSources: String? = null,
    val extraLogTargets: List<ExtraLogTargetConfigBean>? = null,
)
