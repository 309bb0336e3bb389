package com.renbenix.obtenix.platform.rtc.call;

/**
 * 音视频相关配置信息
 */
public interface ICallSettingManager {

}
