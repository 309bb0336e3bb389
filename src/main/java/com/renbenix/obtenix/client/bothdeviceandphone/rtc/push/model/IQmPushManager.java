/*
 * Holds two shared string constants: the key "msgInfo" and the path of a ring sound resource.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model;

public interface IQmPushManager {

    String MSG_INF_KEY = "msgInfo";
    String PUSH_RING_PATH = "/raw/dududu.mp3";


}
