/*
 * Carries the data for one friend-list entry: owner and person ids, a service-provider flag,
 * remote-control key data, SIM and device identifiers, app and desktop versions, and support and
 * extra-info strings. Every accessor reads or writes a single field with no validation or
 * conversion, and no accessor depends on another, so the order of calls does not matter. Because
 * the class is abstract, it can only be created through a subclass.
 */
package com.renbenix.common.c2s;

import com.renbenix.obtenix.kmp.common.api.bean.ChartDataUserLatestTrigger;
import com.renbenix.obtenix.kmp.common.api.bean.FriendListRecord;

/**
 * Deprecated bean for one entry in a friend list. The overridden accessors read and write fields
 * declared in this class, so the FriendListRecord properties they override keep their own values
 * unused.
 */
@Deprecated
public abstract class FriendListFriendInfoBean   extends FriendListRecord
{
    /**
     * This accessor is not an override, so owner id is a field of this class alone, with nothing
     * matching it in FriendListRecord.
     */
    public long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    /**
     * A primitive long, so it reads 0 until the setter runs. Zero therefore also means the owner
     * was never set.
     */
    protected long ownerUserId;
    /**
     * The countryCode field it returns is declared at the end of the class.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public long getPeople_id() {
        return people_id;
    }

    @Override
    public void setPeople_id(long people_id) {
        this.people_id = people_id;
    }

    @Override
    public int getService_provider_flag() {
        return service_provider_flag;
    }

    @Override
    public void setService_provider_flag(int service_provider_flag) {
        this.service_provider_flag = service_provider_flag;
    }

    @Override
    public int getUser_option() {
        return user_option;
    }

    @Override
    public void setUser_option(int user_option) {
        this.user_option = user_option;
    }

    /**
     * Protected, so a subclass can write people_id directly without going through setPeople_id.
     * Any logic added to the setter later would then be skipped.
     */
    protected long people_id; //用户人的唯一标识
    protected int service_provider_flag;
    protected int user_option;
    /**
     * remoteControlKeyType and remoteControlKey are separate, unrelated fields. Setting one never
     * clears or checks the other, so callers must keep the pair consistent.
     */
    protected String remoteControlKeyType;
    protected String remoteControlKey; //远程控制时候传递的seed或token

    public String getRemoteControlKeyType() {
        return remoteControlKeyType;
    }

    public void setRemoteControlKeyType(String remoteControlKeyType) {
        this.remoteControlKeyType = remoteControlKeyType;
    }

    public String getRemoteControlKey() {
        return remoteControlKey;
    }

    public void setRemoteControlKey(String remoteControlKey) {
        this.remoteControlKey = remoteControlKey;
    }

    @Override
    public ChartDataUserLatestTrigger getLatestTrigger() {
        return latestTrigger;
    }

    @Override
    public void setLatestTrigger(ChartDataUserLatestTrigger latestTrigger) {
        this.latestTrigger = latestTrigger;
    }

    /**
     * Unlike the protected fields above, the fields from here on are private, so subclasses can
     * reach them only through the accessors.
     */
    private ChartDataUserLatestTrigger latestTrigger; //最新的检测数据
    /**
     * Each of the five SIM and device fields is null until set, and its setter stores any string,
     * including an empty one, unchanged.
     */
    private String simCardNo;
    private String simIccid;
    private String simOperatorName;
    private String simOperatorCode;
    private String deviceImei;

    public String getSimCardNo() {
        return simCardNo;
    }

    public void setSimCardNo(String simCardNo) {
        this.simCardNo = simCardNo;
    }

    public String getSimIccid() {
        return simIccid;
    }

    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public void setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    private String appVersion;//手机App的版本号(vc3_1.0.1)
    private String desktopVersion;//桌面的版本号(vd3_1.0.1)

    /**
     * The version strings are returned exactly as stored, with no parsing. If a caller compares
     * them as text, "1.0.10" sorts before "1.0.9".
     */
    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String getDesktopVersion() {
        return desktopVersion;
    }

    @Override
    public void setDesktopVersion(String desktopVersion) {
        this.desktopVersion = desktopVersion;
    }

    /**
     * Unlike appVersion and desktopVersion, the two version-code accessors below do not override
     * FriendListRecord.
     */
    private String appVersionCode;// 手机App的更新版本号
    private String desktopVersionCode;// 桌面的更新版本号

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getDesktopVersionCode() {
        return desktopVersionCode;
    }

    public void setDesktopVersionCode(String desktopVersionCode) {
        this.desktopVersionCode = desktopVersionCode;
    }

    protected String extraInfo; //用于ios设备跳转的page信息

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The setter accepts any int, so only its callers keep the 0 or 1 range shown in the comment.
     */
    protected int allowRemoteControl;//0 or 1

    public int getAllowRemoteControl() {
        return allowRemoteControl;
    }

    public void setAllowRemoteControl(int allowRemoteControl) {
        this.allowRemoteControl = allowRemoteControl;
    }

    /**
     * The supportStr field is declared further down, at the end of the class, next to countryCode.
     */
    @Override
    public String getSupportStr() {
        return supportStr;
    }

    @Override
    public void setSupportStr(String supportStr) {
        this.supportStr = supportStr;
    }

    protected  String supportStr ;
    protected String countryCode;
}
