/*
 * Builds command frames for the robot firmware and passes them to the subclass's writeDataBytes,
 * which does the actual transport. Most commands go through writeCmd, which takes the serial
 * number from serialContext and has InteractionWithFirmware wrap the command byte, serial and
 * payload into one frame. Commands that set device state refuse to send while no serial number is
 * known, while serial, version, power-off and run-time commands skip that check. Every send method
 * returns the write result, or false when the serial check fails.
 */
package com.renbenix.obtenix.robotdevice.communication;

import com.renbenix.plugin.substitute.common.str_ang_t;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.converter.HexUtil;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

import java.io.UnsupportedEncodingException;

public abstract class BaseCommunicator implements ICommunicateControl{

    /**
     * Source of the serial number used for framing and logging. While it is null, only commands
     * that skip the serial check can be sent.
     */
    protected ISerialContext serialContext;
    private final long CMD_WAIT_INTERVAL = 200;

    @Override
    public boolean sendCmdAskSerial() {
        Logger.info("sendCmdAskSerial");
        // Built by makeAskSerialCmd instead of writeCmd, so no serial number is required.
        byte[] cmdBytes = InteractionWithFirmware.makeAskSerialCmd();
        Logger.debug("cmd hex:" + HexUtil.parseByte2HexStr(cmdBytes));
        return writeDataBytes(cmdBytes);
    }

    @Override
    public boolean sendCmdReadSerial() {
        Logger.info("sendCmdReadSerial");
        // Skips the serial check, so it can be sent before serialContext provides a serial number.
        return writeCmdIgnoreSnCheck((byte) 0x63, null);
    }

    @Override
    public boolean sendCmdRotate(String dx, String dy, byte cmd) {
        // Precondition: dx and dy must be non-null. Each is encoded as ASCII bytes into the rotate
        // structure, whose serialized bytes form the payload.
        str_ang_t rotateCmdStr = null;
        Logger.info("sendCmdRotate:" + (serialContext!=null ? serialContext.getSNHex() : "null") + ":" + dx + ":" + dy);
        rotateCmdStr = new str_ang_t();
        byte[] strDx = null, strDy = null;
        try {
            strDx = dx.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            Logger.error("strDx ex:" + e.getMessage());
            e.printStackTrace();
        }

        try {
            strDy = dy.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            Logger.error("strDy ex:" + e.getMessage());
            e.printStackTrace();
        }

        rotateCmdStr.dx = strDx;
        rotateCmdStr.dy = strDy;
        rotateCmdStr.cmd = cmd;
        return writeCmd((byte) 0x32, rotateCmdStr.toByteArray());
    }

    @Override
    public boolean sendCmdRotateStop() {
        Logger.info("sendCmdRotateStop");
        return writeCmd((byte) 0x5D, null);
    }

    /**
     * 充电状态
     * @param status 1/0
     */
    @Override
    public boolean sendCmdPowerCharge(int status) {
        Logger.info("sendCmdPowerCharge:" + status);
        // Numbers are sent as ASCII digits by adding 48; for example, status 1 becomes 49, the
        // character '1'. Only values 0 to 9 map to a single digit.
        return writeCmd((byte) 0x38, (byte) (48+status));
    }

    @Override
    public boolean sendCmdSpeakerPower(int power) {
        Logger.info("sendCmdSpeakerPower:" + power);
        boolean result = writeCmd((byte) 0x4B, (byte) (48+power));

        // The power level is stored in the "YXPower" preference only after the write reports
        // success.
        if(result) {
            SdkPreferenceUtil.getInstance().setString("YXPower", "" + power);
            Logger.info("YXPower:" + power);
        }
        return result;
    }

    @Override
    public boolean sendCmdLedMode(byte head, byte brow, byte cheek, byte arm, byte body, byte base) {
        Logger.info("sendCmdLedMode:" + head + "," + brow + "," + cheek + "," + arm + "," + body + "," + base);
        return writeCmd((byte) 0x3A, new byte[]{(byte) (48+head), (byte) (48+brow), (byte) (48+cheek),
                (byte) (48+arm), (byte) (48+body), (byte) (48+base)});
    }

    @Override
    public boolean sendCmdUsbHeartbeat() {
        Logger.info("sendCmdUsbHeartbeat");
        String usbheart = "$bT^E=================A3";
        // A fixed literal is sent raw in the platform default charset, without makeCmdBytes, so no
        // serial number is needed.
        return  writeDataBytes(usbheart.getBytes());
    }

    @Override
    public boolean sendCmdWriteSerial(String sn) {
        Logger.info("sendCmdWriteSerial");
        return writeCmdIgnoreSnCheck((byte) 0x61, sn.getBytes());
    }

    @Override
    public boolean sendCmdFmVersion() {
        Logger.info("sendCmdFmVersion");
        return writeCmdIgnoreSnCheck((byte) 0x4F, null);
    }

    @Override
    public boolean sendCmdPowerOff() {
        Logger.info("sendCmdPowerOff");
        return writeCmdIgnoreSnCheck((byte) 0x5F, null);
    }

    @Override
    public boolean sendCmdRunTimeGet() {
        Logger.info("sendCmdRunTimeGet");
        return writeCmdIgnoreSnCheck((byte) 0x45, null);
    }

    /**
     * Central frame writer. When bIgnoreSnCheck is false, a null or empty serial returns false
     * before anything is written. Otherwise the frame is built, logged in hex and written, and the
     * write result is returned.
     */
    protected boolean writeCmd(byte cmd, byte[] data, boolean bIgnoreSnCheck) {
        byte[] sn = serialContext != null ? serialContext.getSN() : null;
        if (!bIgnoreSnCheck
                && (sn == null || sn.length == 0)) {
            return false;
        }

        byte[] cmdBytes = InteractionWithFirmware.makeCmdBytes(cmd, sn, data);
        Logger.debug("cmd hex:" + HexUtil.parseByte2HexStr(cmdBytes));
        return writeDataBytes(cmdBytes);
    }

    protected boolean writeCmdIgnoreSnCheck(byte cmd , byte[] data) {
        return writeCmd(cmd, data, true);
    }
    protected boolean writeCmd(byte cmd , byte[] data) {
        return writeCmd(cmd, data, false);
    }
    /**
     * Wraps a single payload byte into a one-element array; the serial check still applies.
     */
    protected boolean writeCmd(byte cmd , byte data) {
        return writeCmd(cmd, new byte[] {data});
    }

    /**
     * Transport hook implemented by subclasses; its boolean becomes the result of the send
     * methods.
     */
    protected abstract boolean writeDataBytes(byte[] bytes);

    /**
     * Supplies the device serial number as raw bytes for framing and as a hex string for logs.
     */
    public interface ISerialContext {
        byte[] getSN();
        String getSNHex();
    }
}
