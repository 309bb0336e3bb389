/*
 * Runs fire-and-forget Runnables on one shared ThreadPoolExecutor, created when the object is
 * first used, with a counting thread factory and a handler that drops rejected tasks.
 */
package com.renbenix.obtenix.platform.thread

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * @Description 线程池
 */
object LegacyThreadPoolExecutorManager {


    //默认线程池的核心线程数
    private val CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors()
    //默认线程池的最大线程数
    private val MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2
    //线程池中保持新建线程的时长，单位毫秒
    private const val KEEP_ALIVE_TIME = 5000
    //任务的队列容量
    private const val WAITING_CAPACITY = 10

    //也就是ThreadPoolExecutor中的workQueue，当未超过核心线程数，都会新建线程来执行，超过核心线程数，来了新的任务，默认区做塞到队列中，直到从队列中取出该任务。
    //blockingQueue队列的是没有大小限制的，是需要业务来进行控制的，否则随着外面任务的不断添加，会导致内存溢出。
    private var mWorkQueue: BlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()

    //产生线程的工厂，默认使用defaultThreadFactory，可以使用自定义的ThreadFactory
    private var mThreadFactory: ThreadFactory = object : ThreadFactory {
        private val mAtomicInteger = AtomicInteger()
        override fun newThread(r: Runnable): Thread {
            // Names go ThreadPool thread: 0, 1, 2 and so on, and a number is never reused.
            return Thread(r, "ThreadPool thread: ${mAtomicInteger.getAndIncrement()}")
        }
    }
    private var mRejectedExecutionHandler: RejectedExecutionHandler = object : RejectedExecutionHandler {
        // The task is dropped silently, so execute returns normally and the caller never learns it
        // was skipped.
        override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
            //被拒绝的任务直接丢弃
        }
    }

    //都懒加载，这里我就直接初始化了也没关系。
    private var mThreadPoolExecutor: ThreadPoolExecutor? = //频繁的创建销毁线程的开销是很大的
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME.toLong(),
            TimeUnit.MILLISECONDS,
            mWorkQueue,
            mThreadFactory,
            mRejectedExecutionHandler
        )

    /**
     * While fewer than CORE_POOL_SIZE threads exist (one per processor, e.g. 8 on 8 cores), each
     * task starts a new thread; after that, tasks wait in the unbounded mWorkQueue.
     */
    fun executor(runnable: Runnable?) {
        // A null runnable is ignored; the !! holds because the executor is set at initialization
        // and never reassigned.
        runnable?.let {
            mThreadPoolExecutor!!.execute(it)
        }
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): LegacyThreadPoolExecutorManager {
        // Lets Java call getInstance() statically.
        return this
    }
}
