package com.renbenix.obtenix.robotdevice.communication;

/**
 * 安卓与MCU之间的一帧数据，共 24 字节（InteractionWithFirmware.FRAME_TOTAL_LENGTH）：
 * 帧头 4 字节 "$bT^"（flag1..flag4），命令字 2 字节（head 为命令，rsv 为预留），
 * BODY 16 字节（默认填 ASCII '0'），校验码 2 字节（checksum 与预留校验和 RsvSum）。
 */
public class str_fm_t {
    public byte flag1 = 0x24;   // '$'
    public byte flag2 = 0x62;   // 'b'
    public byte flag3 = 0x54;   // 'T'
    public byte flag4 = 0x5E;   // '^'
    public byte head;
    public byte rsv = '0';
    public byte[] body = new byte[InteractionWithFirmware.MAX_FM_BODY_LEN];
    public byte checksum = '0';
    public byte RsvSum = '=';   // 预留校验和的初始值，与 makeRsvSum 的初始值相同

    public str_fm_t() {
        for (int i = 0; i < body.length; i++) {
            body[i] = '0';
        }
    }

    public str_fm_t(byte cmd) {
        this();
        head = cmd;
    }

    public byte[] toByteArray() {
        byte[] ret = new byte[InteractionWithFirmware.FRAME_TOTAL_LENGTH];
        int i = 0;
        ret[i++] = flag1;
        ret[i++] = flag2;
        ret[i++] = flag3;
        ret[i++] = flag4;
        ret[i++] = head;
        ret[i++] = rsv;
        System.arraycopy(body, 0, ret, i, InteractionWithFirmware.MAX_FM_BODY_LEN);
        i += InteractionWithFirmware.MAX_FM_BODY_LEN;
        ret[i++] = checksum;
        ret[i] = RsvSum;
        return ret;
    }

    /**
     * 从一帧 24 字节的数据解析出帧结构；数据不足一帧时返回 null。
     */
    public static str_fm_t parse(byte[] data) {
        if (data == null || data.length < InteractionWithFirmware.FRAME_TOTAL_LENGTH) {
            return null;
        }
        str_fm_t fm = new str_fm_t();
        int i = 0;
        fm.flag1 = data[i++];
        fm.flag2 = data[i++];
        fm.flag3 = data[i++];
        fm.flag4 = data[i++];
        fm.head = data[i++];
        fm.rsv = data[i++];
        System.arraycopy(data, i, fm.body, 0, InteractionWithFirmware.MAX_FM_BODY_LEN);
        i += InteractionWithFirmware.MAX_FM_BODY_LEN;
        fm.checksum = data[i++];
        fm.RsvSum = data[i];
        return fm;
    }
}
