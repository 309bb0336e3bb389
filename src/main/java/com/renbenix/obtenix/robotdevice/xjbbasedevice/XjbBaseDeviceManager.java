/*
 * Keeps facts about the base device. The device type is held in memory; firmware version, serial
 * number, CPU id and Bluetooth data are held in preferences through PreferenceUtil. The device
 * type decides whether firmware is read as one string (V1) or as two integers combined into one
 * number, and the feature checks build on that. Setters compare with the stored or last-set value
 * and skip the write when nothing changed. As a BaseCommunicator.ISerialContext, it hands out the
 * stored serial number as hex text or bytes.
 */
package com.renbenix.obtenix.robotdevice.xjbbasedevice;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.converter.HexUtil;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.renbenix.obtenix.robotdevice.communication.BaseCommunicator;

import java.util.Arrays;

/**
 * 管理象家堡基座的一些信息
 */
public class XjbBaseDeviceManager implements BaseCommunicator.ISerialContext {

    private static final String PREF_KEY_XJB_VERSION1 = "VersionNum1";
    private static final String PREF_KEY_XJB_VERSION2 = "VersionNum2";
    private static final String PREF_KEY_NEW_FM_VERSION = "qm.pref.fmversion";
    private static final String   KEY_PREF_BLUETOOTH_MAC = "bluetoothMac";
    private static final String   KEY_PREF_BLUETOOTH_HW_TYPE = "qm.pref.bluetoothhwtype";
    private static final String   KEY_PREF_BLUETOOTH_IS_BLE = "qm.pref.bluetoothisble";

    private static final String KEY_XJB_BASE_DEV_SN = "xjbbasedevsn";
    private static final String KEY_XJB_CPU_ID = "xjbcpuid";
    /**
     * Thresholds compared with getFirmwareVerLegacy; 460 is reached, for example, by the numbers 4
     * and 60.
     */
    private static final int SUPPORT_433M_VERSION = 460;
    private static final int SUPPORT_POWEROFF_VERSION = 584;

    private static final XjbBaseDeviceManager instance = new XjbBaseDeviceManager();

    /**
     * Held only in memory, so it is Q3 at each process start until setDeviceType is called.
     */
    private int deviceType = XjbBaseDeviceType.TYPE_XJB_Q3;
    /**
     * Last string version written by saveFirmwareVersion(String); it is null until the first call,
     * so the first call always writes.
     */
    private String firmwareVersionInMem;
    /**
     * Last serial passed to setSN, used to skip repeated writes of the same bytes.
     */
    private byte[] snInMem;

    private XjbBaseDeviceManager(){
    }

    public static XjbBaseDeviceManager getInstance(){
        return instance;
    }

    public void setDeviceType(int type) {
        deviceType = type;
    }

    /**
     * 是否使用新的读取串口方式
     *
     * @return boolean
     */
    public boolean isNewReadSerialType() {
        return deviceType == XjbBaseDeviceType.TYPE_XJB_V1;
    }

    /**
     * 是否使用新的固件版本表示
     */
    public boolean isNewFirmwareVersionType() {
        return deviceType == XjbBaseDeviceType.TYPE_XJB_V1;
    }

    /**
     * V1 returns the stored string, which is empty if never saved; other types return the combined
     * number as text, such as "460".
     */
    public String getFirmwareVerStr() {
        if(this.isNewFirmwareVersionType()){
            return getFirmwareVerNew();
        }else{
            return "" + getFirmwareVerLegacy();
        }
    }


    public int getFirmwareVerLegacy() {
        int versionNum1 = getVersionNum1();
        int versionNum2 = getVersionNum2();

        // Numbers 4 and 60 give 4*100+60 = 460; if both are missing, the result is 0.
        int version = versionNum1*100 +versionNum2;

        Logger.debug("firmware version:" + version);

        return version;
    }

    public int getVersionNum1(){
        // If reading as an int throws, the value is read as a string, parsed, and stored back as
        // an int, so later reads succeed here. Integer.valueOf throws NumberFormatException on
        // non-numeric text, and that exception escapes.
        try{
            return PreferenceUtil.getInstance().getInt(PREF_KEY_XJB_VERSION1, 0);
        }catch (Exception e){
            e.printStackTrace();
            String o = PreferenceUtil.getInstance().getString(PREF_KEY_XJB_VERSION1, "0");
            int i = Integer.valueOf(o);
            PreferenceUtil.getInstance().remove(PREF_KEY_XJB_VERSION1);
            PreferenceUtil.getInstance().setInt(PREF_KEY_XJB_VERSION1,i);
            return i;
        }
    }

    public void setVersionNum1(int num){
        PreferenceUtil.getInstance().setInt(PREF_KEY_XJB_VERSION1, num);
    }

    public int getVersionNum2(){
        // Same recovery as getVersionNum1, for the second number.
        try{
            return PreferenceUtil.getInstance().getInt(PREF_KEY_XJB_VERSION2, 0);
        }catch (Exception e){
            e.printStackTrace();
            String o = PreferenceUtil.getInstance().getString(PREF_KEY_XJB_VERSION2, "0");
            int i = Integer.valueOf(o);
            PreferenceUtil.getInstance().remove(PREF_KEY_XJB_VERSION2);
            PreferenceUtil.getInstance().setInt(PREF_KEY_XJB_VERSION2,i);
            return i;
        }
    }

    public void setVersionNum2(int num){
        PreferenceUtil.getInstance().setInt(PREF_KEY_XJB_VERSION2, num);
    }

    public void saveFirmwareVersion(int versionNum1, int versionNum2) {
        Logger.debug("enter save firmware version:"+versionNum1+","+versionNum2);

        // Both numbers are rewritten only when at least one differs from what preferences hold.
        if (versionNum1 != getVersionNum1() || versionNum2 != getVersionNum2()) {
            Logger.info("save firmware version:"+versionNum1+","+versionNum2);
            setVersionNum1(versionNum1);
            setVersionNum2(versionNum2);
        }
    }

    public void saveFirmwareVersion(String firmwareVerStr) {
        // Compares with the in-memory copy, not with preferences, so after a restart the same
        // value is written once more. A null argument bypasses this check and is stored.
        if (firmwareVerStr!= null && firmwareVerStr.equals(firmwareVersionInMem)) {
            Logger.debug("firmware ver same as saved");
            return;
        }

        firmwareVersionInMem = firmwareVerStr;
        PreferenceUtil.getInstance().setString(PREF_KEY_NEW_FM_VERSION, firmwareVerStr);
    }

    public String getFirmwareVerNew() {
        return PreferenceUtil.getInstance().getString(PREF_KEY_NEW_FM_VERSION, "");
    }

    public boolean isFirmwareVersionSupport433M() {
        boolean is433Supported = true;

        if(!isNewFirmwareVersionType()) {
            int version = getFirmwareVerLegacy();
            // For example, 4 and 58 give 458, which is below 460, so the result is false. V1
            // firmware always counts as supporting it.
            is433Supported =  version >= SUPPORT_433M_VERSION;
        }

        return is433Supported;
    }

    public boolean isFirmwareVersionSupportPowerOff() {
        boolean is433Supported = true;

        // Same pattern as the 433M check, against 584.
        if(!isNewFirmwareVersionType()) {
            int version = getFirmwareVerLegacy();
            is433Supported =  version >= SUPPORT_POWEROFF_VERSION;
        }

        return is433Supported;
    }

    @Override
    public String getSNHex() {
        return PreferenceUtil.getInstance().getString(KEY_XJB_BASE_DEV_SN, "");
    }

    @Override
    public byte[] getSN() {
        String sn = PreferenceUtil.getInstance().getString(KEY_XJB_BASE_DEV_SN, "");
        // An empty stored string gives null rather than an empty array.
        byte[] value = TextUtils.isEmpty(sn) ? null : HexUtil.parseHexStr2Byte(sn);
        return value;
    }

    public void setSN(byte[] sn) {
        String snStr = null;
        // A null or empty array skips the duplicate check and the hex conversion, so setSNHex
        // receives null.
        if(sn != null && sn.length > 0) {
            // Compares only with the last value set in this process; setSNHex then compares again
            // with the stored hex.
            if(snInMem != null && Arrays.equals(sn, snInMem)) {
                Logger.info("sn same as saved");
                return;
            }

            snStr = HexUtil.parseByte2HexStr(sn);
        }

        snInMem = sn;
        setSNHex(snStr);
    }


    public String getCpuIdHex() {
        String cpuId = PreferenceUtil.getInstance().getString(KEY_XJB_CPU_ID, "");
        return cpuId;
    }

    public void setCpuId(byte[] cpuId) {
        String cpuIdStr = null;
        // Unlike setSN there is no in-memory copy; setCpuIdHex compares with the stored value
        // instead.
        if(cpuId != null && cpuId.length > 0) {
            cpuIdStr = HexUtil.parseByte2HexStr(cpuId);
        }

        setCpuIdHex(cpuIdStr);
    }

    public void removeBluetoothMac() {
        PreferenceUtil.getInstance().remove(KEY_PREF_BLUETOOTH_MAC);
    }

    public String getBluetoothMac() {
        return PreferenceUtil.getInstance().getString(KEY_PREF_BLUETOOTH_MAC, "");
    }

    public boolean isBluetoothMacExist() {
        return !TextUtils.isEmpty(getBluetoothMac());
    }

    @Deprecated
    public void setBluetoothMac(String bluetoothMac) { PreferenceUtil.getInstance().setString(KEY_PREF_BLUETOOTH_MAC, bluetoothMac); }

    /**
     * Writes all three keys. removeBluetoothMacAndHwType clears the same three, while
     * removeBluetoothMac clears only the MAC.
     */
    public void setBluetoothMacAndHwType(String bluetoothMac, int blueToothHwType, boolean isBle) {
        PreferenceUtil.getInstance().setString(KEY_PREF_BLUETOOTH_MAC, bluetoothMac);
        setBluetoothHwType(blueToothHwType);
        setBluetoothIsBle(isBle);
    }

    public void removeBluetoothMacAndHwType() {
        PreferenceUtil.getInstance().remove(KEY_PREF_BLUETOOTH_MAC);
        PreferenceUtil.getInstance().remove(KEY_PREF_BLUETOOTH_HW_TYPE);
        PreferenceUtil.getInstance().remove(KEY_PREF_BLUETOOTH_IS_BLE);
    }

    public int getBluetoothHwType(){
        return PreferenceUtil.getInstance().getInt(KEY_PREF_BLUETOOTH_HW_TYPE, 0);
    }

    private void setBluetoothHwType(int blueToothType) { PreferenceUtil.getInstance().setInt(KEY_PREF_BLUETOOTH_HW_TYPE, blueToothType); }

    public boolean getBluetoothIsBle(){
        return PreferenceUtil.getInstance().getBoolean(KEY_PREF_BLUETOOTH_IS_BLE, false);
    }

    private void setBluetoothIsBle(boolean isBle) { PreferenceUtil.getInstance().setBoolean(KEY_PREF_BLUETOOTH_IS_BLE, isBle); }

    @Deprecated
    public boolean isBluetoothJdyBle(){
        return 2==getBluetoothHwType();
    }

    //取代isBluetoothJdyBle，jdy也是BLE
    public boolean isBluetoothBle(){
        // True when the stored BLE flag is set or the hardware type is 2, the value
        // isBluetoothJdyBle checks alone; an unset type reads as 0.
        return getBluetoothIsBle() || 2==getBluetoothHwType();
    }

    private void setCpuIdHex(String cpuId) {
        Logger.debug("enter set xjb cpu id:"+cpuId);

        String cpuIdInSP = getCpuIdHex();
        // Writes when nothing is stored or the text differs ignoring case, so "0a" and "0A" count
        // as the same. A null cpuId never equals the stored text, so setString is always called
        // with it.
        if (TextUtils.isEmpty(cpuIdInSP) || !cpuIdInSP.equalsIgnoreCase(cpuId)) {
            Logger.info("set xjb cpu id:"+cpuId);
            PreferenceUtil.getInstance().setString(KEY_XJB_CPU_ID, cpuId);
        }
    }

    private void setSNHex(String sn) {
        Logger.debug("enter set xjb base sn:"+sn);

        String snInSP = getSNHex();
        // Same rule as setCpuIdHex, so for a null serial setString is always called with null.
        if(TextUtils.isEmpty(snInSP) || !snInSP.equalsIgnoreCase(sn)){
            Logger.info("set xjb base sn:"+sn);
            PreferenceUtil.getInstance().setString(KEY_XJB_BASE_DEV_SN, sn);
        }
    }
}
