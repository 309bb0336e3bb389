/*
 * Parses a JSON video-control notification and acts on its command. An open-light command toggles
 * the host camera's flash between torch and off. A reverse-camera command looks up a lens-switch
 * callback in the host's global map and calls it. Input that does not parse, and any other
 * command, is ignored.
 */
package com.obtenix.qmsdk.notification.impl;

import android.hardware.Camera;
import android.util.Log;

import com.renbenix.common.EnumDefine;
import com.renbenix.common.c2c.VideoCtrl;
import com.renbenix.plugincommon.HostInterfaceManager;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;

public class FlashlightOpenNotificationProc implements NotificationProcessItf {

    /**
     * Holds the most recently parsed notification and is overwritten on every call to process.
     */
    VideoCtrl notification;

    public interface SwitchLensProcessItf {
        public void switchlens();
    }
    SwitchLensProcessItf iSwitchLensProcess = null;

    @Override
    public void process(String info) {
        notification = JsonUtils.jsonToBean(info, VideoCtrl.class);
        if(notification == null) return;
        if (notification.getCmd() == EnumDefine.VIDEO_CTRL_OPEN_LIGHT) {
            OpenLightOn();
        }else if (notification.getCmd() == EnumDefine.VIDEO_CTRL_REVERSAL_CAMERA){
            // The callback is looked up again on each reverse command, so the host can register or
            // replace it at any time; if none is stored, nothing happens.
            iSwitchLensProcess = (SwitchLensProcessItf)HostInterfaceManager.getHostApplicationItf().getGlobalMap().get("iSwitchLensProcessItf");
            if(iSwitchLensProcess != null) iSwitchLensProcess.switchlens();
        }
    }

    private void OpenLightOn() {
        Camera camera = null;
        camera = (Camera) HostInterfaceManager.getHostApplicationItf().hostMethod("get_camera", null, null);
        if(camera == null) return;
        try {
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            // Torch switches to off, and any other mode switches to torch. A null flash mode
            // throws here and is logged by the catch.
            if (mParameters.getFlashMode().equals(
                    mParameters.FLASH_MODE_TORCH)) {// 开启
                mParameters.setFlashMode(mParameters.FLASH_MODE_OFF);

            } else {// 关闭
                mParameters.setFlashMode(mParameters.FLASH_MODE_TORCH);
            }
            // The parameters are a copy, so the new flash mode only takes effect once they are
            // written back here.
            camera.setParameters(mParameters);
        } catch (Exception ex) {
            Log.w("FlashlightOpenNotificationProc", "Failed to toggle flash mode", ex);
        }
    }

}
