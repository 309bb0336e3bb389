package com.renbenix.obtenix.qmsdk.webrtc.config;

/**
 * IWebrtcXjbCutomConfig
 * @see IWebrtcXjbCustomConfig
 *
 */
@Deprecated
public interface IWebrtcXjbCutomConfig extends IWebrtcXjbCustomConfig {

}
