/*
 * Handles a notification-arrival command for an extension service: it checks the command, stops
 * with a numeric result code when the callback, an optional validity check or the notification
 * info is missing, and otherwise starts one immediate and one delayed task with the same command
 * and info. The callback must be set through a(IPushExtensionService) before the command runs. The
 * static helper sends at most one acknowledgement, guarded by the atomic flag e.
 */
package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.sdk.IPushExtensionService;

import java.util.concurrent.atomic.AtomicBoolean;

/** 仅处理通知送达时的消息 */
public final class p extends ag {
    /**
     * Callback set by a(IPushExtensionService); while it is null, processing ends with code 2814.
     */
    IPushExtensionService c;
    /** 延时分发任务的 taskId */
    int d = -1;
    /** 为多次回复的情况,做原子锁(ACK已回复到core,则无需再处理) */
    AtomicBoolean e = new AtomicBoolean(false);

    p(com.vivo.push.w pushCommand) {
        super(pushCommand);
    }

    public final void a(IPushExtensionService pushExtensionCallback) {
        this.c = pushExtensionCallback;
    }

    @Override
    protected final void a(com.vivo.push.w pushCommand) {
        if (pushCommand == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        final com.vivo.push.b.m notificationArriveCommand = ((com.vivo.push.b.m) pushCommand);
        if (c == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
            super.a(2814);
            return;
        }
        com.vivo.push.b.h command = new com.vivo.push.b.h(String.valueOf(notificationArriveCommand.k()));
        com.vivo.push.n.a().a(command);
        if (com.vivo.push.n.a().g()) {
            // This check runs only when the condition above holds; a false result ends with 1021
            // before anything is dispatched.
            boolean valid = a(com.vivo.push.util.ak.c(a), notificationArriveCommand.e(), notificationArriveCommand.l());
            if (!valid) {
                super.a(1021);
                return;
            }
        }
        final RemoteNotificationInfo notificationInfo = notificationArriveCommand.f();
        if (notificationInfo == null) {
            super.a(2815);
            return;
        }
        // The immediate task and the delayed task get the same command and info, so two replies
        // are possible, which the flag e limits to one.
        com.vivo.push.util.i.a().execute(new q(this, notificationArriveCommand, notificationInfo));
        d = com.vivo.push.util.f.a().a(new s(this, notificationArriveCommand, notificationInfo),
                (notificationArriveCommand.h() - 1) * 1000L);
        com.vivo.push.util.w.c( "OnExtensionNotificationArriveTask",
                "dispatch to service:" + notificationArriveCommand.k() +
                        " arriveTime" + notificationArriveCommand.g() +
                        " taskId:" + d);
    }

    /** 向 core 回复 ACK,只回复一次 */
    static void access$22400(p task, com.vivo.push.b.m command, RemoteNotificationContent content) {
        // Only the first caller flips false to true atomically; every later caller logs and
        // returns without sending.
        if (!task.e.compareAndSet(false, true)) {
            com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "already ack to core");
            return;
        }
        task.e.set(true);
        // The reply carries the given content, k() and g() copied from the incoming command, and
        // the current time in milliseconds.
        com.vivo.push.b.m ack = new com.vivo.push.b.m();
        ack.a(content);
        ack.c(command.k());
        ack.a(command.g());
        ack.b(System.currentTimeMillis());
        String target = com.vivo.push.restructure.a.a().e().k();
        com.vivo.push.a.a.a(task.a, target, ack);
    }
}
