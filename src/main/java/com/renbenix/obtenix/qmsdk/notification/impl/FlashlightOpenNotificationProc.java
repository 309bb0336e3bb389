/*
 * Parses a VideoCtrl command from JSON and either toggles the camera torch or, for the
 * reverse-camera command, calls the lens switcher stored in the global map under
 * "iSwitchLensProcessItf". Unparsable input and other commands do nothing.
 */
package com.renbenix.obtenix.qmsdk.notification.impl;

import android.hardware.Camera;

import com.renbenix.common.EnumDefine;
import com.renbenix.common.c2c.VideoCtrl;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager;

/**
 * 开关闪光灯或切换镜头
 */
public class FlashlightOpenNotificationProc implements NotificationProcessItf {

    /**
     * Overwritten by each call with the latest parsed command.
     */
    VideoCtrl notification;
    SwitchLensProcessItf iSwitchLensProcess = null;

    @Override
    public void process(String msgdata) {
        notification = JsonUtils.jsonToBean(msgdata, VideoCtrl.class);
        if (notification == null) {
            return;
        }
        if (notification.getCmd() == EnumDefine.VIDEO_CTRL_OPEN_LIGHT) {
            OpenLightOn();
        } else if(notification.getCmd() == EnumDefine.VIDEO_CTRL_REVERSAL_CAMERA) {
            // Looked up on every call, so a switcher stored after construction is still found; if
            // none is stored, the command is ignored.
            iSwitchLensProcess =
                (SwitchLensProcessItf) GlobalMapContainer.getInstance().getGlobalMap().get(
                    "iSwitchLensProcessItf");
            if (iSwitchLensProcess != null)
                iSwitchLensProcess.switchlens();
        }
    }

    private void OpenLightOn() {
        // The camera is requested from the host on each toggle; with no camera returned, nothing
        // changes.
        Camera mCamera = (Camera) HostInterfaceManager.getHostApplicationItf().hostMethod("get_camera", null, null);
        if (mCamera == null)
            return;
        try {
            Camera.Parameters parameter = mCamera.getParameters();

            // getFlashMode returns null when flash modes are unsupported; that exception, like any
            // from the camera, is logged and the mode stays as it was.
            if (parameter.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                // Torch on becomes off, and any other mode becomes torch, so repeated commands
                // alternate.
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }

            // getParameters returns a copy, so the change takes effect only once it is written
            // back here.
            mCamera.setParameters(parameter);
        } catch (Exception ex) {
            Logger.error("flash ex:" + ex.getMessage());
        }
    }

    /**
     * The type expected for the object stored under "iSwitchLensProcessItf"; the reverse-camera
     * command calls switchlens.
     */
    public interface SwitchLensProcessItf {
        void switchlens();
    }
}
