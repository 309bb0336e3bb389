/*
 * Maps a definition code from VideoResolutionStorage to a localized label through StringsValue,
 * with a full and a short variant. Both methods test the same four codes and differ only for high
 * and standard definition, which use the *_for_short resources in getTextForShort; super and
 * fluency return the same string in both. Any other value, including null, yields null, so callers
 * must handle a missing label.
 */
package com.renbenix.obtenix.webrtc.videoresolution;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;

public class VideoResolutionTextConverter {
    public String getText(String definition) {
        if (VideoResolutionStorage.SUPER_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.high_1080);
        } else if (VideoResolutionStorage.HIGH_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.high_definition);
        } else if (VideoResolutionStorage.STANDARD_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.standard_definition);
        } else if (VideoResolutionStorage.FLUENCY_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.fluency);
        } else {
            return null;
        }
    }

    public String getTextForShort(String definition) {
        if (VideoResolutionStorage.SUPER_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.high_1080);
        } else if (VideoResolutionStorage.HIGH_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.high_definition_for_short);
        } else if (VideoResolutionStorage.STANDARD_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.standard_definition_for_short);
        } else if (VideoResolutionStorage.FLUENCY_DEFINITION.equals(definition)) {
            return StringsValue.getStringByID(R.string.fluency);
        } else {
            return null;
        }
    }
}
