/*
 * Callback contract for frames coming back from the module. Each method receives one parsed
 * str_fm_t frame. The methods are grouped into status notices, acks of simple commands and replies
 * to status queries.
 */
package com.renbenix.obtenix.robotdevice.communication;

public interface ICommunicateControlReceiver
{
    /*状态信息通知类*/
    void onRevCmdReceived433M(str_fm_t frame);

    /*一般控制指令回复类*/
    void onRevCmdAskSerialAck(str_fm_t frame);

    void onRevCmdWriteSerialAck(str_fm_t frame);

    void onRevCmdReadSerialAck(str_fm_t frame);

    void onRevCmdAdjAngleAck(str_fm_t frame);

    void onRevCmdPowerCmdAck(str_fm_t frame);

    /*复杂指令回复类*/
    /** 解析模组回复询问人体红外状态指令*/
    void onRevCmdSendManIrStatus(str_fm_t frame);

    /** 解析模组回复询问按键状态指令*/
    void onRevSendKeyStatus(str_fm_t frame);
}
