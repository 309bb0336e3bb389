/*
 * Runs work as coroutines in one shared Dispatchers.Default scope and, on first use, schedules a
 * one-off log of dispatcher threads 30 seconds later. executor gives each Runnable its own
 * coroutine and logs any Exception instead of propagating it.
 */
package com.renbenix.obtenix.platform.thread

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.renbenix.obtenix.platform.log.LoggerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description 线程池
 */
object ThreadPoolExecutorManager {

    /**
     * Renamed so the getter does not clash with getDefaultScope() on the JVM.
     */
    @get:JvmName("defaultScopeProperty")
    val defaultScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    // Kotlin callers use both forms: defaultScope and getDefaultScope()
    @JvmStatic
    fun getDefaultScope(): CoroutineScope = defaultScope

    init {
        // 【测试用】30秒后打印一次调度器信息
        defaultScope.launch {
            delay(30000)
            // If LoggerContext.logger is still null by then, nothing is printed.
            printDispatcherInfo()
        }
    }

    // 【测试用】每次从LoggerContext获取Logger
    val logger: ILogger?
        get() = LoggerContext.logger

    // 【测试用】打印自定义调度器信息
    private fun printDispatcherInfo() {
        logger?.info("=== Coroutine Dispatchers Info ===")
        logger?.info("\n当前JVM总线程数: ${Thread.activeCount()}")

        val allThreads = Thread.getAllStackTraces().keys
        logger?.info("活跃线程列表:")
        allThreads.forEach { thread ->
            if (thread.name.contains("Dispatcher") || thread.name.contains("CoroutineScheduler")) {
                logger?.info("调度器线程: ${thread.name} [${if (thread.isAlive) "活跃" else "非活跃"}]")
            }
        }
    }

    fun executor(runnable: Runnable) {
        defaultScope.launch {
            try {
                runnable.run()
            } catch (e: Exception) {
                // Only Exception is caught. An Error fails the coroutine, and because this scope
                // holds a plain Job, that failure cancels defaultScope, so later launches never
                // run.
                LoggerFactory.getLogger().error("ex:${e.stackTraceToString()}")
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): ThreadPoolExecutorManager {
        return this
    }
}
