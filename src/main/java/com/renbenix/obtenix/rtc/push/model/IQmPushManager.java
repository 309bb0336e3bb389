/*
 * Shared constants: the raw-resource path of the push ring sound and the key name for message
 * info.
 */
package com.renbenix.obtenix.rtc.push.model;

public interface IQmPushManager {
	String PUSH_RING_PATH = "/raw/dududu.mp3";
	String MSG_INF_KEY = "msgInfo";
}
