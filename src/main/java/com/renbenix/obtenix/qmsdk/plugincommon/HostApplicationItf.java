/*
 * Declares what the SDK can ask of the host app: log upload, two tip sounds, the application
 * context, and a generic call by method name with JSON parameters and a Handler.
 */
package com.renbenix.obtenix.qmsdk.plugincommon;

import android.content.Context;
import android.os.Handler;

/**
 * SDK调用的主工程接口
 */
public interface HostApplicationItf {

    /**
     * 上传日志
     */
    void uploadLog();

    /**
     * 播放吃药标志性提示音
     */
    void playMedicationSound();

    /**
     * 播放提示音
     */
    void playTipSound();

    /**
     * 获取主工程application对象
     *
     * @return android.app.Application 的一个实现
     */
    Context getApplication();

    Object hostMethod(String rtcMethodName, String paramsJson, Handler handler);
}
