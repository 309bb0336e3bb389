/*
 * Hands out scheduled thread pools from one shared instance. The default pool is built either
 * eagerly by initDefaultPool or lazily, with one thread, on the first getDefaultExecutorService
 * call. Both of those methods synchronize on the instance. createScheduledExecutorService is not
 * synchronized and builds a fresh pool on every call.
 */
package com.renbenix.obtenix.platform.schedule;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ScheduleExecutorManager {

    private static final ScheduleExecutorManager ourInstance = new ScheduleExecutorManager();
    /**
     * Package-private and read or written by both synchronized methods; null means the next
     * getDefaultExecutorService call builds a one-thread pool.
     */
    ScheduledExecutorService defaultExecutorService;
    private static final int DEFAULT_POOL_SIZE = 1;
    private static final String DEFAULT_POOL_NAME = "qm-default-schedule-pool";

    public static ScheduleExecutorManager getInstance() {
        return ourInstance;
    }

    private ScheduleExecutorManager() {
    }

    /**
     * 可在Application中初始化scheduledExecutorService
     * @param poolSize 创建ScheduledExecutorService的poolSize, <=0 则DefaultExecutorService为null
     */
    public synchronized void initDefaultPool(int poolSize) {
        // A non-positive size clears the default pool. For example, initDefaultPool(0) followed by
        // getDefaultExecutorService() yields a new pool of DEFAULT_POOL_SIZE, which is 1.
        if (poolSize <= 0) {
            defaultExecutorService = null;
            return;
        }
        defaultExecutorService = createScheduledExecutorService(poolSize, DEFAULT_POOL_NAME);
    }

    public synchronized ScheduledExecutorService getDefaultExecutorService() {
        if(defaultExecutorService == null) {
            defaultExecutorService = createScheduledExecutorService(DEFAULT_POOL_SIZE, DEFAULT_POOL_NAME);
        }
        return defaultExecutorService;
    }

    /**
     * 创建ScheduledExecutorService
     */
    public ScheduledExecutorService createScheduledExecutorService(int poolSize, String poolName) {
        // Daemon threads do not keep the JVM alive at exit. The pool name is used as the thread
        // naming pattern, so with no format specifier, as in DEFAULT_POOL_NAME, every thread in
        // the pool gets the same name.
        return new ScheduledThreadPoolExecutor(poolSize,
                new BasicThreadFactory.Builder().namingPattern(poolName).daemon(true).build());
    }
}
