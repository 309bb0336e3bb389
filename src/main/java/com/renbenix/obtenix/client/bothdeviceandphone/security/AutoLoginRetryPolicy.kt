package com.renbenix.obtenix.client.bothdeviceandphone.security

/**
 * 自动登录重试策略参数
 *
 * - 最大重试次数：3 次
 * - 首次重试延迟：10-30 秒
 * - 第二次重试：60 秒基础延迟加最多 5 秒抖动
 */
object AutoLoginRetryPolicy {
    /** 最大重试次数 */
    const val MAX_ATTEMPTS = 3

    /** 首次重试最小延迟（毫秒） */
    const val FIRST_RETRY_MIN_MS = 10_000L

    /** 首次重试最大延迟（毫秒） */
    const val FIRST_RETRY_MAX_MS = 30_000L

    /** 第二次重试基础延迟（毫秒） */
    const val SECOND_RETRY_BASE_MS = 60_000L

    /** 第二次重试随机抖动最大值（毫秒） */
    const val SECOND_RETRY_JITTER_MAX_MS = 5_000L
}
