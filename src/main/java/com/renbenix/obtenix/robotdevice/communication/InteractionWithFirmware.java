/*
 * Builds the ASCII command frames sent to the MCU and checks the checksum bytes that come back.
 * Each make...Cmd method creates a str_fm_t for one command code and fills its body. It then sets
 * checksum from makeCheckSum over the flag, head, rsv and body fields. In most builders it also
 * sets RsvSum from makeRsvSum over the caller's reserved bytes, then serialises with toByteArray.
 * The body must be filled before makeCheckSum runs, since the checksum covers it. All members are
 * static and keep no state.
 */
package com.renbenix.obtenix.robotdevice.communication;

import com.renbenix.plugin.substitute.common.str_ang_t;

/**
 * 说明：本类用于安卓与MCU之间的交互制定相关的规则：
 *     1.生成各个指令的格式
 */

public class InteractionWithFirmware {

    //命令字
    public static final byte QMUB_VK                   = 0x47;     //'G'
    /**
     * Every command code is a printable ASCII character, so a frame made of these codes and ASCII
     * digits stays readable text.
     */
    public static final byte A2F_AskSerial             = 0x30;     //'0'
    public static final byte F2A_SendSerial            = 0x31;     //'1'
    public static final byte A2F_AdjAng                = 0x32;     //'2'
    /**
     * One above A2F_AdjAng; the same +1 request/reply pairing holds for the write serial, read
     * serial, run time, power-off and stop-rotate codes below.
     */
    public static final byte F2A_AdjAngAck             = 0x33;     //'3'
    public static final byte A2F_AskManIrStatus        = 0x34;     //'4'
    public static final byte F2A_SendManIrStatus       = 0x35;     //'5'
    public static final byte A2F_AskKeyStatus          = 0x36;     //'6'
    public static final byte F2A_SendKeyStatus         = 0x37;     //'7'
    public static final byte A2F_PowerChargeCmd        = 0x38;     //'8'
    public static final byte F2A_PowerChargeCmdAck     = 0x39;     //'9'
    public static final byte A2F_LedModeCmd            = 0x3A;     //':'
    public static final byte F2A_LedModeCmdAck         = 0x3B;     //';'
    public static final byte A2F_IrdaKeyCmd            = 0x3C;     //'<'
    public static final byte F2A_IrdaKeyCmdAck         = 0x3D;     //'='
    public static final byte A2F_HEARTBEAT             = 0x3E;     //'>'
    public static final byte F2A_433M                  = 0x3F;     //'?'
    public static final byte A2F_433M                  = 0x40;     //'@'
    public static final byte F2A_COMPLETE              = 0x41;     //'A'
    public static final byte F2A_FM_VER_ACK            = 0x50;     //'P'

    public static final byte A2F_WRITE_SERIAL          = 0x61;     //'a'
    public static final byte F2A_WRITE_SERIAL_ACK      = 0x62;     //'b'

    public static final byte A2F_READ_SERIAL           = 0x63;     //'c'
    public static final byte F2A_READ_SERIAL_ACK       = 0x64;     //'d'

    public static final byte A2F_RUN_TIME_GET          = 0x45;     //'E'
    public static final byte F2A_RUN_TIME_SEND         = 0x46;     //'F'


    public static final byte A2F_POWER_OFF             = 0x5F;     //'_'
    public static final byte F2A_POWER_OFF_ACK         = 0x60;     //'`'

    public static final byte A2F_STOP_ROTATE_REQ       = 0x5D;     //']'
    public static final byte F2A_STOP_ROTATE_ACK       = 0x5E;     //'^'

    /**
     * Its reply code F2A_FM_VER_ACK is 0x50, one higher.
     */
    public static final byte A2F_FM_VER                = 0x4F;     //'O'

    public static final byte A2F_SpeakerPower          = 0x4B;     //'K'

    public static final int MAX_FM_BODY_LEN = 16;        //最大的BODY字节数目
    public static final int MAX_SERIAL_LEN = 12;         //序列号的最大长度
    public static final int FRAME_HEADER = 4;            //帧头部分的字节数目
    public static final int FRAME_CMD_TYPE = 2;          //命令字的字节数目
    public static final int FRAME_CHECKSUM = 2;          //校验码的字节数目
    /**
     * Works out to 4 + 16 + 2 + 2 = 24 bytes.
     */
    public static final int FRAME_TOTAL_LENGTH = FRAME_HEADER + MAX_FM_BODY_LEN + FRAME_CHECKSUM + FRAME_CMD_TYPE;  //整个一帧总共的字节数目

    /**
     * Used together by makeRsvSum: the product of two three-digit numbers is reduced mod 97, then
     * mod 13, which leaves 0..12 for digit input.
     */
    public static final int CHECK_MODULUS_FIRST = 0x61;  //预留校验和的模，也就是97
    public static final int CHECK_MODULUS_SECOND = 0x0d;  //预留校验和的模，也就是13

    public static final int CONNECT_OFF = 0;           //断开连接状态
    public static final int CONNECT_ON = 1;            //连接完成状态

    public static final int STATUS_PWR_OFF = 0;        //电源关闭状态
    public static final int STATUS_PWR_ON = 1;         //电源打开状态


    public static final int STATUS_MAN_IR_OFF = 0;     //人体红外关闭状态
    public static final int STATUS_MAN_IR_ON = 1;      //人体红外打开状态

    /**
     * Strict form: the two bytes must be identical, so 'b' does not match 'B'.
     */
    public static boolean isCheckSumMatch(byte msb, byte lsb) {
        return isCheckSumMatch(msb,lsb,true);
    }

    /**
     * With bigEndian true the bytes are compared exactly. With false, both are upper-cased first,
     * so a lowercase hex letter such as 'b' still matches 'B'.
     */
    public static boolean isCheckSumMatch(byte msb, byte lsb, boolean bigEndian){
        if (bigEndian) {
            if (msb != lsb) {
                return false;
            }
        } else {
            if (upCaseCheckSumByte(msb) != upCaseCheckSumByte(lsb)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds flag1..flag4, head, rsv and every body byte into a short, keeps the low four bits and
     * maps them to one uppercase hex digit character. Example: a sum of 0x12B keeps 0xB = 11, and
     * '0' + 11 = 59 is past '9', so 7 is added, giving 66 = 'B'. Any exception while summing
     * returns 0 rather than a digit.
     */
    public static byte makeCheckSum(str_fm_t fm){
        byte checkSum = 0;
        short result = 0;

        try{

            //计算各个flag+head的Sum校验和
            result += fm.flag1;
            result += fm.flag2;
            result += fm.flag3;
            result += fm.flag4;
            result += fm.head;
            result += fm.rsv;

            //计算加上各个数据之后的校验和
            for(int i = 0; i < fm.body.length; i++){
                result += fm.body[i];
            }
            // Masking keeps only the low nibble, so negative byte values still give 0..15.
            result = (byte)(result & 0x0f); //模16
            checkSum = (byte)(result + '0');
            // Values 10..15 land on ':'..'?' after adding '0'; the +7 moves them to 'A'..'F'.
            if(checkSum > '9'){
                checkSum = (byte)(checkSum + 7);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return checkSum;
    }

    /**
     * Reads ASCII digits at indices 5-7 and 9-11 as two three-digit numbers, multiplies them and
     * reduces the product mod 97, then mod 13. Example: "123" and "456" give 56088; 56088 mod 97 =
     * 22, and 22 mod 13 = 9, so the result is '9'. Null or empty input yields '='. An array too
     * short for index 11 falls into the catch and yields 0.
     */
    public static byte makeRsvSum(byte[] rsv){
        byte checkSum = (byte)'=';                 //预留校验和的初始值
        int result = 0;

        if(rsv == null || rsv.length == 0){
            return checkSum;
        }

        try{
            //计算各个ASCII字节拼接出来的校验和
            short first = 0;
            short second = 0;
            first += (rsv[5] - '0') * 100;
            first += (rsv[6] - '0') * 10;
            first += (rsv[7] - '0') * 1;
            second += (rsv[9] - '0') * 100;
            second += (rsv[10] - '0') * 10;
            second += (rsv[11] - '0') * 1;
            result =  first * second;
            // For digit input, mod 97 leaves at most 96, so the byte cast keeps the value.
            result = (byte)(result % CHECK_MODULUS_FIRST);      //模97
            result = (byte)(result % CHECK_MODULUS_SECOND);     //模13

            //填入校验和
            checkSum = (byte)(result + '0');
            // For digit input only 10..12 reach this step, mapping to 'A'..'C'.
            if(checkSum > '9'){
                checkSum = (byte)(checkSum + 7);
            }
        }catch (Exception e){
            //预留字节不足时返回0
            checkSum = 0;
        }

        return checkSum;
    }

    /**
     * Shifts ASCII 'a'..'z' down by 32 to 'A'..'Z', e.g. 'f' (102) becomes 'F' (70); all other
     * bytes pass through unchanged.
     */
    public static byte upCaseCheckSumByte(byte cs) {
        int value = cs;
        if ( value >= 'a' && value <= 'z') {
            value -= 32;
        }
        return (byte)value;
    }

    /**
     * Generic builder. Body bytes are copied from index 0 into the frame body before the checksum
     * is computed, so the checksum covers them. A null or empty body leaves the frame body as
     * constructed, and a null RsvBytes gives RsvSum '='.
     */
    public static byte[] makeCmdBytes(byte cmd,byte[] RsvBytes,byte[] body){
        str_fm_t fm = new str_fm_t(cmd);

        if(body != null && body.length > 0) {
            for (int i = 0; i < body.length; i++) {
                fm.body[i] = body[i];
            }
        }

        fm.checksum = makeCheckSum(fm);

        fm.RsvSum = makeRsvSum(RsvBytes);

        return fm.toByteArray();
    }

    //询问设备序列号指令
    public static byte[] makeAskSerialCmd(){
        // No RsvSum is assigned, so that field keeps whatever the str_fm_t constructor gives it.
        str_fm_t fm =  new str_fm_t(A2F_AskSerial);
        fm.checksum = makeCheckSum(fm);
        return fm.toByteArray();
    }

    //让底座平台旋转指定的角度和速度
    public static byte[] makeAdjAngCmd(str_ang_t ang,byte[] RsvBytes){
        // The angle's own byte form becomes the body, copied from index 0 before the checksum is
        // taken over it.
        str_fm_t fm = new str_fm_t(A2F_AdjAng);
        byte[] bodyBytes = ang.toByteArray();
        for(int i = 0;i < bodyBytes.length;i++){
            fm.body[i] = bodyBytes[i];
        }
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(RsvBytes);
        return fm.toByteArray();
    }

    //获取红外状态指令
    public static byte[] makeAskManIrStatusCmd(byte[] rsvBytes){
        str_fm_t fm = new str_fm_t(A2F_AskManIrStatus);
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    //询问按键状态
    public static byte[] makeAskKeyStatusCmd(byte[] rsvBytes){
        str_fm_t fm = new str_fm_t(A2F_AskKeyStatus);
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    //电源控制指令（硬开关机）
    public static byte[] makePowerCmd(int state,byte[] rsvBytes){
        // An empty reserved array returns null instead of a frame, so callers must check the
        // result.
        if(rsvBytes.length <= 0){
            return null;
        }
        str_fm_t fm = new str_fm_t(A2F_PowerChargeCmd);
        // The state goes out as one ASCII digit, e.g. STATUS_PWR_ON (1) becomes '1' (0x31).
        fm.body[0] = (byte)(state + '0');
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    //扬声器电源指令
    public static byte[] makeYXPowerCmd(int powerStateCode, byte[] rsvBytes){
        // Same layout as makePowerCmd: empty reserved bytes give null, and the state code becomes
        // one ASCII digit.
        if(rsvBytes.length <= 0){
            return null;
        }
        str_fm_t fm = new str_fm_t(A2F_SpeakerPower);
        fm.body[0] = (byte)(powerStateCode + '0');
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    //USB电源指令，只有一个有效字节，不填预留校验和
    public static byte[] makeUsbPowerCmd(int state){
        // Uses the QMUB_VK code ('G'), with state 0 sent as '0'.
        str_fm_t fm = new str_fm_t(QMUB_VK);
        fm.body[0] = (byte)(state + '0');
        fm.checksum = makeCheckSum(fm);
        return fm.toByteArray();
    }

    // 设置LED工作模式
    public static byte[] makeLedModeCmd(byte mode1,byte mode2,byte mode3,byte mode4,byte mode5,byte mode6,byte[] rsvBytes){
        str_fm_t fm = new str_fm_t(A2F_LedModeCmd);
        // Each of the six modes becomes one ASCII digit in body positions 0..5, e.g. mode 2 is
        // sent as '2' (0x32).
        fm.body[0] = (byte)(mode1 + '0');
        fm.body[1] = (byte)(mode2 + '0');
        fm.body[2] = (byte)(mode3 + '0');
        fm.body[3] = (byte)(mode4 + '0');
        fm.body[4] = (byte)(mode5 + '0');
        fm.body[5] = (byte)(mode6 + '0');
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    // 底座红外控制App端
    public static byte[] makeIrdaKeyCmd(byte[] rsvBytes){
        // The body stays empty, so the checksum covers only the flag, head and rsv fields.
        str_fm_t fm = new str_fm_t(A2F_IrdaKeyCmd);
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }

    //APP向BLE发送的心跳包
    public static byte[] makeHeartBeatCmd(byte[] rsvBytes){
        // Like makeIrdaKeyCmd, this is an empty-body frame that differs only in its command code.
        str_fm_t fm = new str_fm_t(A2F_HEARTBEAT);
        fm.checksum = makeCheckSum(fm);
        fm.RsvSum = makeRsvSum(rsvBytes);
        return fm.toByteArray();
    }
}
