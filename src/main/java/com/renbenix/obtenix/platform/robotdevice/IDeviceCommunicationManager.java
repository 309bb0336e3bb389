package com.renbenix.obtenix.platform.robotdevice;

//mqtt、socket等 设备信息管理
public interface IDeviceCommunicationManager {

}
