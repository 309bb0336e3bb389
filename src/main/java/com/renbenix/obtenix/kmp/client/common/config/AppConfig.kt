/*
 * The single app config object; getInstance only returns this same object, for Java callers.
 */
package com.renbenix.obtenix.kmp.client.common.config

import kotlin.jvm.JvmStatic

object AppConfig : BaseAppConfigBean() {
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): AppConfig {
        return this
    }
}
