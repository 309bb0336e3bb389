/*
 * Maps a resolution code from VideoResolutionStorage to a display label taken from string
 * resources, in a full form and a short form. Both methods test the same codes in the same order
 * and return null for any code they do not know.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;

public class VideoResolutionTextConverter {

    /**
     * Checks "6", "4", "2" and "1" in turn, so "2" gives the standard label whether it came from
     * STANDARD_DEFINITION or DEFAULT_DEFINITION. For example, "4" returns the high_definition
     * text, while "3" or null matches nothing and returns null.
     */
    public String getText(String videoResolution) {
        String videoModelStr = null;
        if (VideoResolutionStorage.SUPER_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.high_1080);
        } else if (VideoResolutionStorage.HIGH_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.high_definition);
        } else if (VideoResolutionStorage.STANDARD_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.standard_definition);
        } else if (VideoResolutionStorage.FLUENCY_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.fluency);
        }
        return videoModelStr;
    }

    /**
     * Uses short resources only for the high and standard codes. The super and fluency codes get
     * the same strings as getText.
     */
    public String getTextForShort(String videoResolution) {
        String videoModelStr = null;
        if (VideoResolutionStorage.SUPER_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.high_1080);
        } else if (VideoResolutionStorage.HIGH_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.high_definition_for_short);
        } else if (VideoResolutionStorage.STANDARD_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.standard_definition_for_short);
        } else if (VideoResolutionStorage.FLUENCY_DEFINITION.equals(videoResolution)) {
            videoModelStr = StringsValue.getStringByID(R.string.fluency);
        }
        return videoModelStr;
    }
}
