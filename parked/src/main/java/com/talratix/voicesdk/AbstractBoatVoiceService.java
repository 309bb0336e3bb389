/*
 * Android service that creates a BoatServiceManager binder in onCreate and hands it to any client
 * that binds. It starts that binder, and destroys it in onDestroy, only while the static
 * NEED_SOFT_AIUI flag is true. The service passes itself as the command delegate, so the two
 * abstract match methods decide which commands are handled.
 */
package com.talratix.voicesdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talratix.voicesdk.aiui.RecognizerBaseManager;

/// 服务作为程序入口单独启动AIUI服务
public abstract class AbstractBoatVoiceService extends Service implements RecognizerBaseManager.CommandDelegate{

    private BoatServiceManager serviceManager;

    /**
     * Read in both onCreate and onDestroy, so needUseAIUISoft must run before the service is
     * created; being static, it applies to every instance.
     */
    protected static boolean NEED_SOFT_AIUI = true;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceManager = new BoatServiceManager();
        if(NEED_SOFT_AIUI) {
            serviceManager.onCreate(this, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(NEED_SOFT_AIUI) {
            if (serviceManager != null) {
                serviceManager.destroyService();
                serviceManager = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceManager;
    }

    /**
     * 初始化是否使用本应用的AIUI
     *
     * @param needUse
     */
    public static void needUseAIUISoft(boolean needUse) {
        NEED_SOFT_AIUI = needUse;
    }

    @Override
    public abstract boolean matchCustomCommand(String command);

    @Override
    public abstract boolean matchBaseCommand(String command, String jsonData);
}
