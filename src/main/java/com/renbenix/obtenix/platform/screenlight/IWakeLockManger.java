package com.renbenix.obtenix.platform.screenlight;

//安卓各种唤醒机制调用
public interface IWakeLockManger {

}
