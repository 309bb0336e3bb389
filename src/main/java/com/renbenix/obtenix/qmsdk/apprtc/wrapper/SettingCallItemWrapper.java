package com.renbenix.obtenix.qmsdk.apprtc.wrapper;

/**
 * 通话设置项的包装标记：参数存储（IPeerConnectionParametersStorage）以它表明自己承载通话设置项。
 */
public interface SettingCallItemWrapper {

}
