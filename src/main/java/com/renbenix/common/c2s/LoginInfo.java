/*
 * Gathers what a client sends when logging in: user tel and password, app package name, session
 * and device ids, serial number, user and login types, video server ip, registration id, push
 * tokens, brand, model, platform, app end, iOS token, country code, and client and plugin
 * versions. The constructor sets only the two version strings. Every other field is filled
 * afterwards through its setter and read back through the matching getter.
 */
package com.renbenix.common.c2s;

public class LoginInfo {	
	String user_tel;
	String user_pwd;
	String appPkgName;
	String sessionid;
	String dev_id;

	String device_serial_num;  //序列号
	/**
	 * These int fields, like service_provider_flag, stay 0 until set, so a reader cannot tell 0
	 * apart from a value that was never supplied.
	 */
	int user_type;
	int login_type;
	String video_server_ip;
	String registration_id;
	String pushToken;
	String pushTokenType;
	int service_provider_flag;  // 服务提供者标记
	/**
	 * The fields marked private from here on are reachable only through accessors. The unmarked
	 * ones above are package-visible and can be set directly by any class in
	 * com.renbenix.common.c2s.
	 */
	private String customerBrand;
	private String deviceModel;
	private String osPlatform ;
	private String appEnd ;
	private String iosToken;//ios push token
	String client_version;
	String plugin_version;

	/**
	 * As the only constructor, it makes every caller pass both versions; null is accepted and
	 * stored as given.
	 */
	public LoginInfo(String client_version,String plugin_version){
		this.client_version=client_version;
		this.plugin_version=plugin_version;
	}
	public String getPushTokenType() {
		return pushTokenType;
	}

	public void setPushTokenType(String pushTokenType) {
		this.pushTokenType = pushTokenType;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getPlugin_version() {
		return plugin_version;
	}

	public void setPlugin_version(String plugin_version) {
		this.plugin_version = plugin_version;
	}

	public String getRegistration_id() {
		return registration_id;
	}

	public void setRegistration_id(String registration_id) {
		this.registration_id = registration_id;
	}

	public String getCustomerBrand() {
		return customerBrand;
	}

	public void setCustomerBrand(String customerBrand) {
		this.customerBrand = customerBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * Declared among the accessors rather than with the other fields, but it starts null like
	 * them.
	 */
	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}



	public String getClient_version() {
		return client_version;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getDevice_serial_num() {
		return device_serial_num;
	}

	public void setDevice_serial_num(String device_serial_num) {
		this.device_serial_num = device_serial_num;
	}

	public int getLogin_type() {
		return login_type;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public int getService_provider_flag() {
		return service_provider_flag;
	}

	public void setService_provider_flag(int service_provider_flag) {
		this.service_provider_flag = service_provider_flag;
	}

	public String getUser_pwd() {
		return user_pwd;
	}
	
	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}
	
	public String getUser_tel() {
		return user_tel;
	}
	
	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}
	
	public int getUser_type() {
		return user_type;
	}
	
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	
	public String getVideo_server_ip() {
		return video_server_ip;
	}
	
	public void setVideo_server_ip(String video_server_ip) {
		this.video_server_ip = video_server_ip;
	}

	public String getOsPlatform() {
		return osPlatform;
	}

	/**
	 * The setters for osPlatform and appEnd take snake_case parameter names but store them into
	 * the camelCase fields.
	 */
	public void setOsPlatform(String os_platform) {
		this.osPlatform = os_platform;
	}

	public String getAppEnd() {
		return appEnd;
	}

	public void setAppEnd(String app_end) {
		this.appEnd = app_end;
	}

	public String getIosToken() {
		return iosToken;
	}

	public void setIosToken(String iosToken) {
		this.iosToken = iosToken;
	}



}
