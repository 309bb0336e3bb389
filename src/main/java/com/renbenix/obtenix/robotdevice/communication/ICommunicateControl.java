/*
 * Declares the outgoing command set for the device module. Each method asks an implementation to
 * send one control frame and returns a boolean result of that send. The frames cover the serial
 * number (ask, write, read), power, speaker, LED modes, rotation and stop, firmware version, run
 * time and the USB heartbeat.
 */
package com.renbenix.obtenix.robotdevice.communication;

public interface ICommunicateControl
{
    /*控制类指令*/
    /** 发送询问设备序列号指令*/
    boolean sendCmdAskSerial();

    /** 发送写设备序列号指令*/
    boolean sendCmdWriteSerial(String serialNumber);

    /** 发送读设备序列号指令*/
    boolean sendCmdReadSerial();

    /** 通知模组设置电源开关机状态*/
    boolean sendCmdPowerCharge(int stateCode);

    /** 通知模组设置扬声器电源*/
    boolean sendCmdSpeakerPower(int power);

    /** 设置LED工作模式*/
    boolean sendCmdLedMode(byte mode1,byte mode2,byte mode3,byte mode4,byte mode5,byte mode6);

    /** 促使设备停止转动*/
    boolean sendCmdRotateStop();

    /** 主动获取固件版本号*/
    boolean sendCmdFmVersion();

    /** 通知模组关闭电源*/
    boolean sendCmdPowerOff();

    /** 获取系统运行时长*/
    boolean sendCmdRunTimeGet();

    /** 发送调节方向角帧指令*/
    boolean sendCmdRotate(String moveAngleStr,String moveSpeedStr,byte rotateWay);

    /** 发送UsbHeartBeat心跳包*/
    boolean sendCmdUsbHeartbeat();
}
