package com.renbenix.obtenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renbenix.obtenix.busystatus.BaseBusyStatusManager;
import com.renbenix.obtenix.busystatus.IBusyStatusManager;
import com.renbenix.obtenix.os.shellcmd.CommandShell;
import com.renbenix.obtenix.platform.callback.WeakReferenceCallbackRunnable;
import com.renbenix.obtenix.platform.schedule.ContinuousTriggerThrottleTask;
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the platform schedule tasks: a later trigger overrides a pending one, and a throttled
 * action runs at once the first time and at most once more per window, with the last action winning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorePlatformRulesTest {

    @Test
    public void lastOverrideScheduleTaskRunsOnlyTheLastTrigger() throws Exception {
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        LastOverrideScheduleTask task = new LastOverrideScheduleTask(null);

        task.triggerScheduleTaskDelayed(200, () -> runs.add("first"));
        int lastId = task.triggerScheduleTaskDelayed(200, () -> {
            runs.add("second");
            done.countDown();
        });

        assertTrue(done.await(3, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(List.of("second"), runs);
        assertEquals(lastId, task.getScheduleLastTaskId());
    }

    @Test
    public void invalidatedScheduleTaskDoesNotRun() throws Exception {
        List<String> runs = new CopyOnWriteArrayList<>();
        LastOverrideScheduleTask task = new LastOverrideScheduleTask(() -> runs.add("task"));

        task.triggerScheduleTaskDelayed(100);
        task.invalidateScheduleTask();

        Thread.sleep(400);
        assertTrue(runs.isEmpty());
    }

    @Test
    public void throttleRunsFirstTriggerAtOnceAndTheLastOfABurstLater() throws Exception {
        List<String> runs = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        ContinuousTriggerThrottleTask throttle = new ContinuousTriggerThrottleTask(400);

        throttle.triggerUnderControl("test", () -> runs.add("a"));
        assertEquals(List.of("a"), runs);

        // Within the window: deferred, and the later action replaces the earlier one.
        throttle.triggerUnderControl("test", () -> runs.add("b"));
        throttle.triggerUnderControl("test", () -> {
            runs.add("c");
            done.countDown();
        });
        assertEquals(List.of("a"), runs);

        assertTrue(done.await(3, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertEquals(List.of("a", "c"), runs);
    }

    @Test
    public void busyStatusStartsBusyAndNotifiesTheUiOnEverySet() {
        BaseBusyStatusManager manager = new BaseBusyStatusManager();
        assertEquals(IBusyStatusManager.SERVICE_STATUS_BUSY, manager.getServiceStatus());

        int[] uiUpdates = {0};
        Runnable uiUpdate = () -> uiUpdates[0]++;
        manager.setUiUpdateCallback(new WeakReferenceCallbackRunnable(uiUpdate));
        manager.setServiceStatus(IBusyStatusManager.SERVICE_STATUS_IDLE);
        manager.setServiceStatus(IBusyStatusManager.SERVICE_STATUS_IDLE);

        assertEquals(IBusyStatusManager.SERVICE_STATUS_IDLE, manager.getServiceStatus());
        assertEquals(2, uiUpdates[0]);
    }

    @Test
    public void commandShellThatCannotStartThrowsAtOnce() {
        assertThrows(IOException.class, () -> new CommandShell("no-such-shell-command"));
    }
}
