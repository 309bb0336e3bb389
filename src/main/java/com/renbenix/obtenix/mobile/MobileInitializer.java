/*
 * When init runs, it schedules ApnHelper to turn mobile data on 30 seconds (30 * 1000 ms) later on
 * the shared default scheduled executor, so init returns at once without changing the data
 * connection; the task uses the context passed to init.
 */
package com.renbenix.obtenix.mobile;

import android.content.Context;

import com.renbenix.obtenix.config.QmInitializer;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.mobile.sim.ApnHelper;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MobileInitializer implements QmInitializer
{
    @Override
    public void init(Context context)
    {
        Logger.info("MobileInitializer");
        ScheduledExecutorService executorService = ScheduleExecutorManager.getInstance().getDefaultExecutorService();
        // 启动半分钟后再打开数据连接
        executorService.schedule(() -> {
            Logger.info("mobile data enabling");
            new ApnHelper(context).setDataEnabled(true);
        }, 30 * 1000, TimeUnit.MILLISECONDS);
    }
}
