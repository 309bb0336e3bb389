/*
 * Event types the volume receiver manager triggers; there is only one.
 */
package com.renbenix.obtenix.os.audio;

public enum AudioVolumeEventType {
    SYSTEM_VOLUME_CHANGED,
}
