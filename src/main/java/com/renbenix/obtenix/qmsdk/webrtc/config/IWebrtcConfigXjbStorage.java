package com.renbenix.obtenix.qmsdk.webrtc.config;

import com.renbenix.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage;

/**
 * IWebrtcConfigXjbStorage
 * 定义所有类型与子类型的相关参数配置的唯一入口
 * 管理所有与webrtc相关的参数配置
 *
 */
public interface IWebrtcConfigXjbStorage
        extends IPeerConnectionParametersStorage, IWebrtcXjbCustomConfig, IWebrtcConfigConsts {

}
