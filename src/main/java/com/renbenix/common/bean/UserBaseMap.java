/*
 * Holds one user or device account record as plain mutable state: identity, contact,
 * classification, online and login timing, push and remote-control settings, client and desktop
 * version strings, and SIM and handset details. Each method reads or assigns exactly one field
 * directly, with no validation, conversion or side effect, so values come back exactly as last
 * set, and unset fields read as null, 0 or 0L. The class is abstract, so only a subclass can be
 * instantiated, and it implements Serializable so a record can be written out and read back whole.
 * No accessor is synchronized, so sharing one instance across threads needs outside locking.
 */
package com.renbenix.common.bean;

import java.io.Serializable;

public abstract class UserBaseMap implements IUserBaseMap, Serializable {
    /**
     * Fixed at 1, so Java serialization does not compute a UID from the class shape; adding or
     * removing fields keeps the UID, and a stream written before such a change still loads, with
     * fields the stream lacks left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so an unset record reports id 0; the class has no separate flag to tell a
     * never-assigned id apart from an actual id of 0.
     */
    protected long id;
    protected String user_name;
    /**
     * Kept as a plain String: nothing in this class hashes, encodes or masks it, and default
     * serialization writes it along with every other instance field.
     */
    protected String user_pwd;
    protected String user_photo;
    protected String user_tel;
    /**
     * countryCode is held apart from user_tel, and no accessor joins, parses or validates either
     * one.
     */
    protected String countryCode;

    /**
     * user_type, user_category and user_sub_category take any int; no range and no parent-child
     * relation between category and sub-category is enforced here.
     */
    protected int user_type;
    protected int user_category;
    protected int user_sub_category;

    protected int user_status;
    protected String dev_id;
    protected String memo;
    /**
     * update_time is a String while user_online_time and lastLoginTime are longs, so the class
     * never converts between these time forms; that is left to callers.
     */
    protected String update_time;
    protected String device_serial_num;

    /**
     * user_online and user_online_time are set by separate setters, and nothing here keeps them
     * consistent, for example by clearing the time when the flag is set to 0.
     */
    protected int user_online;
    protected long user_online_time;


    protected String client_version;
    protected String plugin_version;

    protected String topic_tome;
    protected String topic_aboutme;

    /**
     * pwd_encrypt_version is an independent int; setting user_pwd does not update it, so callers
     * that change one must set the other themselves.
     */
    protected int pwd_encrypt_version;

    protected String app_platform_type;
    protected int iosCertProduction;
    protected int service_provider_flag;
    protected int device_user_status;
    protected int bind_type;
    protected String appPkgName;
    /**
     * pushToken, pushTokenType and iosToken are three separate strings; no setter clears or
     * derives one from another.
     */
    protected String pushToken;
    protected String pushTokenType;
    protected String iosToken;
    protected String remoteControlKeyType;
    protected String remoteControlKey;
    /**
     * allowRemoteControl is an int, not a boolean, and is stored without checking it against
     * remoteControlKey or remoteControlKeyType.
     */
    protected int allowRemoteControl;
    protected int user_option;
    protected long lastLoginTime;
    protected String customerBrand;
    protected String osPlatform;
    protected String appEnd;
    protected String deviceModel;
    /**
     * The fields from here down are private rather than protected, so subclasses reach them only
     * through the accessors, while the fields above are also open to direct access from subclasses
     * and the package.
     */
    private String simCardNo;
    /**
     * simIccid and the other SIM and handset fields are stored as given; no format or length is
     * checked.
     */
    private String simIccid;
    private String simOperatorName;
    private String simOperatorCode;
    private String deviceImei;
    private String appVersion;
    /**
     * appVersionCode and desktopVersionCode are Strings, so ordering them as text puts "10" before
     * "9"; a numeric comparison needs parsing by the caller.
     */
    private String appVersionCode;
    private String desktopVersion;
    private String desktopVersionCode;
    private int boxappLock;
    /**
     * extraInfo is a free-form String; this class neither parses nor checks its contents.
     */
    private String extraInfo;

    @Override
    public String getMemo() {
        return memo;
    }

    @Override
    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public int getUser_option() {
        return user_option;
    }

    @Override
    public void setUser_option(int user_option) {
        this.user_option = user_option;
    }

    @Override
    public int getBind_type() {
        return bind_type;
    }

    @Override
    public void setBind_type(int bind_type) {
        this.bind_type = bind_type;
    }

    @Override
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    @Override
    public String getPushToken() {
        return pushToken;
    }

    @Override
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String getPushTokenType() {
        return pushTokenType;
    }

    @Override
    public void setPushTokenType(String pushTokenType) {
        this.pushTokenType = pushTokenType;
    }

    @Override
    public String getIosToken() {
        return iosToken;
    }

    @Override
    public void setIosToken(String iosToken) {
        this.iosToken = iosToken;
    }

    @Override
    public String getRemoteControlKeyType() {
        return remoteControlKeyType;
    }

    @Override
    public void setRemoteControlKeyType(String remoteControlKeyType) {
        this.remoteControlKeyType = remoteControlKeyType;
    }

    @Override
    public String getRemoteControlKey() {
        return remoteControlKey;
    }

    @Override
    public void setRemoteControlKey(String remoteControlKey) {
        this.remoteControlKey = remoteControlKey;
    }

    @Override
    public int getAllowRemoteControl() {
        return allowRemoteControl;
    }

    @Override
    public void setAllowRemoteControl(int allowRemoteControl) {
        this.allowRemoteControl = allowRemoteControl;
    }

    @Override
    public String getTopic_tome() {
        return topic_tome;
    }

    @Override
    public void setTopic_tome(String topic_tome) {
        this.topic_tome = topic_tome;
    }

    @Override
    public String getTopic_aboutme() {
        return topic_aboutme;
    }

    @Override
    public void setTopic_aboutme(String topic_aboutme) {
        this.topic_aboutme = topic_aboutme;
    }

    @Override
    public int getPwd_encrypt_version() {
        return pwd_encrypt_version;
    }

    @Override
    public void setPwd_encrypt_version(int pwd_encrypt_version) {
        this.pwd_encrypt_version = pwd_encrypt_version;
    }


    @Override
    public String getClient_version() {
        return client_version;
    }

    @Override
    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    @Override
    public String getPlugin_version() {
        return plugin_version;
    }

    @Override
    public void setPlugin_version(String plugin_version) {
        this.plugin_version = plugin_version;
    }

    @Override
    public long getUser_online_time() {
        return user_online_time;
    }

    @Override
    public void setUser_online_time(long user_online_time) {
        this.user_online_time = user_online_time;
    }


    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDev_id() {
        return dev_id;
    }

    @Override
    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }


    @Override
    public int getUser_online() {
        return user_online;
    }

    @Override
    public void setUser_online(int user_online) {
        this.user_online = user_online;
    }

    @Override
    public void setId(long id) {
        // Overwrites the id with no check, so one instance can be re-pointed at a different record
        // after it was filled in.
        this.id = id;
    }


    @Override
    public int getUser_type() {
        return user_type;
    }

    @Override
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }


    @Override
    public int getUser_status() {
        return user_status;
    }

    @Override
    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    @Override
    public String getDevice_serial_num() {
        return device_serial_num;
    }

    @Override
    public void setDevice_serial_num(String device_serial_num) {
        this.device_serial_num = device_serial_num;
    }

    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String getUser_pwd() {
        // Returns the stored value unchanged, so whatever form setUser_pwd received is what
        // callers see.
        return user_pwd;
    }

    @Override
    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    @Override
    public String getUser_tel() {
        return user_tel;
    }

    @Override
    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    @Override
    public String getCountryCode() {

        return countryCode;
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String getUser_photo() {
        return user_photo;
    }

    @Override
    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }


    @Override
    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public int getUser_category() {
        return user_category;
    }

    @Override
    public void setUser_category(int user_category) {
        this.user_category = user_category;
    }

    @Override
    public int getUser_sub_category() {
        return user_sub_category;
    }

    @Override
    public void setUser_sub_category(int user_sub_category) {
        this.user_sub_category = user_sub_category;
    }

    @Override
    public int getService_provider_flag() {
        return service_provider_flag;
    }

    @Override
    public void setService_provider_flag(int service_provider_flag) {
        this.service_provider_flag = service_provider_flag;
    }

    public void setService_provider_flag_consciously(int service_provider_flag) {
        // Writes the same field as setService_provider_flag with the same effect; it carries no
        // @Override and nothing in this class calls it.
        this.service_provider_flag = service_provider_flag;
    }

    @Override
    public String getApp_platform_type() {
        return app_platform_type;
    }

    @Override
    public void setApp_platform_type(String app_platform_type) {
        this.app_platform_type = app_platform_type;
    }

    @Override
    public int getIosCertProduction() {
        return iosCertProduction;
    }

    @Override
    public void setIosCertProduction(int iosCertProduction) {
        this.iosCertProduction = iosCertProduction;
    }

    @Override
    public int getDevice_user_status() {
        return device_user_status;
    }

    @Override
    public void setDevice_user_status(int device_user_status) {
        this.device_user_status = device_user_status;
    }

    @Override
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public void setLastLoginTime(long lastLoginTime) {
        // lastLoginTime is replaced outright; the setter does not compare the new value with the
        // old one, so an earlier time can overwrite a later one.
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public String getCustomerBrand() {
        return customerBrand;
    }

    @Override
    public void setCustomerBrand(String customerBrand) {
        this.customerBrand = customerBrand;
    }

    @Override
    public String getOsPlatform() {
        return osPlatform;
    }

    @Override
    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    @Override
    public String getAppEnd() {
        return appEnd;
    }

    @Override
    public void setAppEnd(String appEnd) {
        this.appEnd = appEnd;
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    @Override
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public String getSimCardNo() {
        return simCardNo;
    }

    @Override
    public void setSimCardNo(String simCardNo) {
        this.simCardNo = simCardNo;
    }

    @Override
    public String getSimIccid() {
        return simIccid;
    }

    @Override
    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }

    @Override
    public String getSimOperatorName() {
        return simOperatorName;
    }

    @Override
    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    @Override
    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    @Override
    public void setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
    }

    @Override
    public String getDeviceImei() {
        return deviceImei;
    }

    @Override
    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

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

    @Override
    public String getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    @Override
    public String getDesktopVersionCode() {
        return desktopVersionCode;
    }

    @Override
    public void setDesktopVersionCode(String desktopVersionCode) {
        this.desktopVersionCode = desktopVersionCode;
    }

    @Override
    public int getBoxappLock() {
        return boxappLock;
    }

    @Override
    public void setBoxappLock(int boxappLock) {
        // boxappLock is an int flag stored as given; nothing in this class reacts when it changes.
        this.boxappLock = boxappLock;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        // Like every other setter it assigns the field directly, so a null argument simply clears
        // extraInfo.
        this.extraInfo = extraInfo;
    }
}
