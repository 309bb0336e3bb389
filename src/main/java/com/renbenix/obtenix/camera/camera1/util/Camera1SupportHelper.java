/*
 * Reports which focus, face-detection and metering features a Camera1 parameter set supports,
 * along with its current focus state, as text. The three boolean checks treat a maximum count
 * above zero as supported; getSupportInfoStr joins the supported focus modes and those maxima,
 * then adds getCurrentInfoStr's output on a second line. Holds no state.
 */
package com.renbenix.obtenix.camera.camera1.util;

import android.hardware.Camera;

import java.util.List;

public class Camera1SupportHelper {
    public boolean isFaceDetectionSupport(Camera.Parameters cameraParams) {
        // A maximum of 0 means no faces can be detected, so this returns false.
        return cameraParams.getMaxNumDetectedFaces() > 0;
    }

    public boolean isFocusAreaSupport(Camera.Parameters cameraParams) {
        return cameraParams.getMaxNumFocusAreas() > 0;
    }

    public boolean isMeteringAreaSupport(Camera.Parameters cameraParams) {
        return cameraParams.getMaxNumMeteringAreas() > 0;
    }

    public String getSupportInfoStr(Camera.Parameters cameraParams) {
        List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();

        StringBuilder focusModesStr = new StringBuilder();
        // Each mode is followed by a comma, so modes auto and macro give "auto,macro," with a
        // trailing comma.
        for (String supportedFocusMode : supportedFocusModes) {
            focusModesStr.append(supportedFocusMode).append(",");
        }

        String currentInfoStr = getCurrentInfoStr(cameraParams);

        return "focusModes:" + focusModesStr
                + ";maxNumDetectedFaces:" + cameraParams.getMaxNumDetectedFaces()
                + ";maxNumFocusAreas:" + cameraParams.getMaxNumFocusAreas()
                + ";maxNumMeteringAreas:" + cameraParams.getMaxNumMeteringAreas()
                + "\n" + currentInfoStr;
    }

    public String getCurrentInfoStr(Camera.Parameters cameraParams) {
        String focusMode = cameraParams.getFocusMode();
        List<Camera.Area> focusAreas = cameraParams.getFocusAreas();
        List<Camera.Area> meteringAreas = cameraParams.getMeteringAreas();

        StringBuilder focusAreaStr = joinAreasAsStr(focusAreas);
        StringBuilder meteringAreaStr = joinAreasAsStr(meteringAreas);

        return "current focus mode:" + focusMode
                + "; focus areas:" + focusAreaStr
                + "; metering areas:" + meteringAreaStr;
    }

    /**
     * A null list yields an empty builder; otherwise each area's rectangle text is followed by a
     * semicolon.
     */
    private StringBuilder joinAreasAsStr(List<Camera.Area> areas) {
        StringBuilder areaStr = new StringBuilder();

        if (areas != null) {
            for (Camera.Area area : areas) {
                areaStr.append(area.rect.toString()).append(";");
            }
        }

        return areaStr;
    }
}
