/*
 * Abstract RequestTask for requests that need a session; subclasses handle a failed session setup
 * in onInitSessionFail, whose result and throwable may each be null.
 */
package com.renbenix.obtenix.network.qmrequest

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

/**
 * 需要会话的请求任务，会话初始化失败时回调 onInitSessionFail
 */
@Deprecated("2025.10.13: 这个类考虑重构废弃：请优先通过kotlin协程等方式实现")
abstract class SessionRequestTask : RequestTask() {
    abstract fun onInitSessionFail(result: WebResult<String>?, t: Throwable?)
}
