/*
 * Runs a task on a given Looper after a delay, and lets a later trigger or an invalidation cancel
 * earlier pending runs. Each trigger takes a fresh id from the shared LastOverrideId and posts it
 * as the message's what. When the message arrives, the callback asks that id holder whether the id
 * is still valid before it runs the task. Triggering and invalidating are synchronized on this
 * object.
 */
package com.renbenix.obtenix.platform.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbenix.obtenix.platform.eventhelper.LastOverrideId;
import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.platform.log.LoggerFactory;

public class LastOverrideHandlerTask {
    ILogger logger = LoggerFactory.getLogger();

    private LastOverrideId handlerTaskId = new LastOverrideId();
    private Handler        internalHandler;

    public LastOverrideHandlerTask(Looper handlerLooper, Runnable task) {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                logger.debug("task id:" + handlerTaskId.getId() + "," + msg.what);

                // only the most recently triggered message runs the task
                if (handlerTaskId.isValid(msg.what)) {
                    if (task != null) {
                        task.run();
                    }
                }

                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        };
        internalHandler = new Handler(handlerLooper, callback);
    }

    public synchronized int triggerHandlerTaskDelayed(long delayMs) {
        int messageId = handlerTaskId.getNextId();

        internalHandler.sendEmptyMessageDelayed(messageId, delayMs);

        return messageId;
    }

    public synchronized void invalidateHandlerTask() {
        handlerTaskId.invalidateId();
    }

    public int getHandlerTaskId() {
        return handlerTaskId.getId();
    }
}
