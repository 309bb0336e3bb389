package com.renbenix.obtenix.platform.rtc.call;

/*
音视频 低层级信令管理能力 and 事件监听
*/
public interface ICallSignalingManager {

}
