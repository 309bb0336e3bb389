package com.renbenix.obtenix.config

import android.content.Context
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext

/**
 * 初始化器标记接口.
 *
 * An initializer overrides one of the two forms: init() when it needs no context, init(Context)
 * when it does. Each form runs the other, the context-free one with the application context.
 */
interface QmInitializer {
    fun init() {
        init(ApplicationContext.getApplication())
    }

    fun init(context: Context) {
        init()
    }
}
