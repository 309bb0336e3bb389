package com.renbenix.obtenix.os.sendkey;

import android.app.Instrumentation;
import android.content.Context;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.shellcmd.SystemKeyEvent;
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager;

public class BaseSendKey {
    /**
     * Instrumentation is used when its flag is set and also when neither flag is set. The system
     * event path runs only when isSendByInstrument is false and isSendBySystemEvent is true.
     */
    public void sendKeyCode(Context context, final int keyCode, boolean isSendByInstrument,
                            boolean isSendBySystemEvent, final Runnable fail) {
        try {
            if (isSendByInstrument) {
                // This path returns at once, so its failures reach fail on a worker thread, not
                // this catch.
                sendBackKeyByInstrument(keyCode, fail);
            } else if (isSendBySystemEvent) {
                SystemKeyEvent event = new SystemKeyEvent(context);
                // A failure here runs fail synchronously on the caller's thread.
                event.sendKeyWithoutCatch(keyCode);
            } else {
                sendBackKeyByInstrument(keyCode, fail);
            }
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            if (null != fail) {
                fail.run();
            }
            e.printStackTrace();
        }
    }

    /**
     * 发送按键虚拟触发
     */
    private void sendBackKeyByInstrument(final int keyCode, final Runnable fail) {
        ThreadPoolExecutorManager.getInstance().executor(() -> {
            try {
                // sendKeyDownUpSync waits until the key is delivered, so it runs on the pool
                // thread. An exception thrown by fail itself is only logged.
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(keyCode);
            } catch (Exception e) {
                Logger.debug("ex:" + e.getMessage());
                try {
                    if (null != fail) {
                        fail.run();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.error("ex:" + e1.getMessage());
                }
            }
        });
    }


}
