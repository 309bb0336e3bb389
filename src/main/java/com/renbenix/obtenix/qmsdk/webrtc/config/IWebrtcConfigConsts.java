package com.renbenix.obtenix.qmsdk.webrtc.config;

import com.renbenix.obtenix.platform.config.IConfigConsts;

/**
 * Webrtc相关参数配置常量定义统一接口
 *
 */
public interface IWebrtcConfigConsts extends IConfigConsts {
}
