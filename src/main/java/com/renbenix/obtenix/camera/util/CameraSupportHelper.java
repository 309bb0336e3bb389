/*
 * Reports camera capabilities from legacy Camera.Parameters. The boolean checks treat a maximum
 * count above zero as support, and the text builders give a diagnostic summary of the supported
 * and current focus and metering settings, with getSupportInfoStr appending getCurrentInfoStr's
 * output on a new line.
 */
package com.renbenix.obtenix.camera.util;

import android.hardware.Camera;

import java.util.List;

public class CameraSupportHelper {

    public boolean isFaceDetectionSupport(Camera.Parameters parameters) {
        // A maximum of zero detectable faces means the feature is unsupported; the focus and
        // metering checks follow the same rule.
        return parameters.getMaxNumDetectedFaces() > 0;
    }

    public boolean isFocusAreaSupport(Camera.Parameters parameters) {
        return parameters.getMaxNumFocusAreas() > 0;
    }

    public boolean isMeteringAreaSupport(Camera.Parameters parameters) {
        return parameters.getMaxNumMeteringAreas() > 0;
    }

    public String getSupportInfoStr(Camera.Parameters parameters) {
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        StringBuilder focusModesStb = new StringBuilder();
        // Each mode is followed by a comma, so modes auto and macro give "auto,macro,".
        for (String mode : supportedFocusModes) {
            focusModesStb.append(mode).append(",");
        }

        return "focusModes:" + focusModesStb
                + ";maxNumDetectedFaces:" + parameters.getMaxNumDetectedFaces()
                + ";maxNumFocusAreas:" + parameters.getMaxNumFocusAreas()
                + ";maxNumMeteringAreas:" + parameters.getMaxNumMeteringAreas()
                + "\n" + getCurrentInfoStr(parameters);
    }

    public String getCurrentInfoStr(Camera.Parameters parameters) {
        String curFocusMode = parameters.getFocusMode();
        StringBuilder focusAreasStb = joinAreasAsStr(parameters.getFocusAreas());
        StringBuilder meteringAreasStb = joinAreasAsStr(parameters.getMeteringAreas());

        // Concatenation puts each builder's text into the string.
        return "current focus mode:" + curFocusMode + "; focus areas:" + focusAreasStb + "; metering areas:" + meteringAreasStb;
    }

    private StringBuilder joinAreasAsStr(List<Camera.Area> areas) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null area list yields empty text, so the result reads "focus areas:" with nothing
        // after it.
        if (areas != null) {
            for (Camera.Area area : areas) {
                // Each area appears as its Rect text followed by ";".
                stringBuilder.append(area.rect.toString());
                stringBuilder.append(";");
            }
        }

        return stringBuilder;
    }
}
