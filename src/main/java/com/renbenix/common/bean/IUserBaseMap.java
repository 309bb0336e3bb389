/*
 * Declares a user-and-device record as get/set pairs: account identity and password fields, online
 * state, push and remote-control tokens, app and desktop versions, SIM and device details, and a
 * free-form extra string. Implementations only have to supply storage for these properties. The
 * one shared behaviour is a default method that copies every property from this object onto
 * another implementation, so two classes can exchange a full record without knowing each other's
 * concrete types. That copy reads only through the getters and writes only through the setters.
 */
package com.renbenix.common.bean;

public interface IUserBaseMap {

    long getId();

    void setId(long id);

    int getUser_type();

    void setUser_type(int user_type);

    String getDevice_serial_num();

    void setDevice_serial_num(String device_serial_num);

    String getCountryCode();

    void setCountryCode(String countryCode);

    String getUser_tel();

    void setUser_tel(String user_tel);

    /**
     * The password string is paired with a separate integer version; nothing in this interface
     * encrypts, checks or converts it.
     */
    String getUser_pwd();

    void setUser_pwd(String user_pwd);

    int getPwd_encrypt_version();

    void setPwd_encrypt_version(int pwd_encrypt_version);

    int getService_provider_flag();

    void setService_provider_flag(int service_provider_flag);

    int getUser_category();

    void setUser_category(int user_category);

    int getUser_sub_category();

    void setUser_sub_category(int user_sub_category);

    String getUser_name();

    void setUser_name(String user_name);

    String getUser_photo();

    void setUser_photo(String user_photo);

    /**
     * update_time is a String while user_online_time and lastLoginTime are long, so comparing
     * these times needs an explicit conversion.
     */
    String getUpdate_time();

    void setUpdate_time(String update_time);

    int getUser_status();

    void setUser_status(int user_status);

    String getDev_id();

    void setDev_id(String dev_id);

    int getUser_online();

    void setUser_online(int user_online);

    long getUser_online_time();

    void setUser_online_time(long user_online_time);

    String getClient_version();

    void setClient_version(String client_version);

    String getPlugin_version();

    void setPlugin_version(String plugin_version);

    String getTopic_tome();

    void setTopic_tome(String topic_tome);

    String getTopic_aboutme();

    void setTopic_aboutme(String topic_aboutme);

    String getAppPkgName();

    void setAppPkgName(String appPkgName);

    String getPushTokenType();

    void setPushTokenType(String pushTokenType);

    String getPushToken();

    void setPushToken(String pushToken);

    /**
     * iosToken is a separate property from pushToken and pushTokenType, and the copy below
     * transfers all three independently.
     */
    String getIosToken();

    void setIosToken(String iosToken);

    String getRemoteControlKeyType();

    void setRemoteControlKeyType(String remoteControlKeyType);

    String getRemoteControlKey();

    void setRemoteControlKey(String remoteControlKey);

    int getAllowRemoteControl();

    void setAllowRemoteControl(int allowRemoteControl);

    int getBind_type();

    void setBind_type(int bind_type);

    int getUser_option();

    void setUser_option(int user_option);

    String getMemo();

    void setMemo(String memo);

    String getApp_platform_type();

    void setApp_platform_type(String app_platform_type);

    int getIosCertProduction();

    void setIosCertProduction(int iosCertProduction);

    int getDevice_user_status();

    void setDevice_user_status(int device_user_status);

    long getLastLoginTime();

    void setLastLoginTime(long lastLoginTime);

    String getCustomerBrand();

    void setCustomerBrand(String customerBrand);

    String getOsPlatform();

    void setOsPlatform(String osPlatform);

    String getAppEnd();

    void setAppEnd(String appEnd);

    String getDeviceModel();

    void setDeviceModel(String deviceModel);

    String getSimCardNo();

    void setSimCardNo(String simCardNo);

    String getSimIccid();

    void setSimIccid(String simIccid);

    String getSimOperatorName();

    void setSimOperatorName(String simOperatorName);

    String getSimOperatorCode();

    void setSimOperatorCode(String simOperatorCode);

    String getDeviceImei();

    void setDeviceImei(String deviceImei);

    String getAppVersion();

    void setAppVersion(String appVersion);

    String getDesktopVersion();

    void setDesktopVersion(String desktopVersion);

    String getAppVersionCode();

    void setAppVersionCode(String appVersionCode);

    String getDesktopVersionCode();

    void setDesktopVersionCode(String desktopVersionCode);

    int getBoxappLock();

    void setBoxappLock(int boxappLock);

    String getExtraInfo();

    void setExtraInfo(String extraInfo);

    /**
     * Overwrites the target with this object's values for all fifty properties, including nulls
     * and zeros, so nothing already set on the target survives. For example, if this record has a
     * null memo and the target holds "x", the target's memo becomes null. Strings are immutable,
     * so sharing their references between source and target is harmless, and primitive fields are
     * copied by value.
     */
    default void updateToIUserBaseMap(IUserBaseMap data) {
        // A null target is ignored silently rather than throwing, so callers get no signal that
        // nothing was copied.
        if (data == null) {
            return;
        }
        // The copy follows the order in which the accessors are declared. It relies on each setter
        // simply storing its value, because no setter here reads another property.
        data.setId(getId());
        data.setUser_type(getUser_type());
        data.setDevice_serial_num(getDevice_serial_num());
        data.setCountryCode(getCountryCode());
        data.setUser_tel(getUser_tel());
        data.setUser_pwd(getUser_pwd());
        data.setPwd_encrypt_version(getPwd_encrypt_version());
        data.setService_provider_flag(getService_provider_flag());
        data.setUser_category(getUser_category());
        data.setUser_sub_category(getUser_sub_category());
        data.setUser_name(getUser_name());
        data.setUser_photo(getUser_photo());
        data.setUpdate_time(getUpdate_time());
        data.setUser_status(getUser_status());
        data.setDev_id(getDev_id());
        data.setUser_online(getUser_online());
        data.setUser_online_time(getUser_online_time());
        data.setClient_version(getClient_version());
        data.setPlugin_version(getPlugin_version());
        data.setTopic_tome(getTopic_tome());
        data.setTopic_aboutme(getTopic_aboutme());
        data.setAppPkgName(getAppPkgName());
        data.setPushTokenType(getPushTokenType());
        data.setPushToken(getPushToken());
        data.setIosToken(getIosToken());
        data.setRemoteControlKeyType(getRemoteControlKeyType());
        data.setRemoteControlKey(getRemoteControlKey());
        data.setAllowRemoteControl(getAllowRemoteControl());
        data.setBind_type(getBind_type());
        data.setUser_option(getUser_option());
        data.setMemo(getMemo());
        data.setApp_platform_type(getApp_platform_type());
        data.setIosCertProduction(getIosCertProduction());
        data.setDevice_user_status(getDevice_user_status());
        data.setLastLoginTime(getLastLoginTime());
        data.setCustomerBrand(getCustomerBrand());
        data.setOsPlatform(getOsPlatform());
        data.setAppEnd(getAppEnd());
        data.setDeviceModel(getDeviceModel());
        data.setSimCardNo(getSimCardNo());
        data.setSimIccid(getSimIccid());
        data.setSimOperatorName(getSimOperatorName());
        data.setSimOperatorCode(getSimOperatorCode());
        data.setDeviceImei(getDeviceImei());
        data.setAppVersion(getAppVersion());
        data.setDesktopVersion(getDesktopVersion());
        data.setAppVersionCode(getAppVersionCode());
        data.setDesktopVersionCode(getDesktopVersionCode());
        data.setBoxappLock(getBoxappLock());
        // Last copied property: adding an accessor pair to the interface needs a matching line
        // here, or the copy silently leaves the new property out.
        data.setExtraInfo(getExtraInfo());
    }
}
