/*
 * Lazily created singleton that holds the server host name and ports and builds URLs from them,
 * along with fixed log-FTP settings. initServerAddress sets the host and always writes it to
 * SdkPreferenceUtil under "serverHostName". When the persistent-preferred flag is on, a host
 * already stored there wins over the one passed in. tryReInitServerAddress replays the stored
 * host. Image-server URLs come from the current user's record, and shop URLs are fixed strings.
 */
package com.renbenix.obtenix.config;

import android.text.TextUtils;

import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * desc 服务器地址配置 ： ip或dns地址
 */
public class ServerAddressConf {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a partly constructed instance.
	 */
	private static volatile ServerAddressConf instance; 
	
	private final String HTTP_PROTOCOL_PREFIX = "http:";

	private final String HTTPS_PROTOCOL_PREFIX = "https:";

	private final String KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED = "isPersistentHostAddressPreferred";

	/**
	 * 服务器地址
	 */
	private String serverHostName = "app.service.example";
	/**
	 * http端口
	 */
	private int serverHttpPort = 28057;
	/**
	 * https端口
	 */
	private int serverHttpsPort = 28058;

	/**
	 * ftp
	 */
	private String logFtpHost = "log-ftp.service.example";
	private String logFtpPort = "21";
	private String logFtpUser = "FTP_USER_PLACEHOLDER";
	private String logFtpPassword = "FTP_PASSWORD_PLACEHOLDER";
	
	private ServerAddressConf(){}
	
	public static ServerAddressConf getInstance(){
		
		if(instance == null){
			synchronized (ServerAddressConf.class) {
				// The second null check stops two threads that both passed the outer check from
				// creating two instances.
				if(instance == null){
					instance = new ServerAddressConf();
				}
			}
		}
		return instance;
	}
	
	
	public void init(String hostname){
		initServerAddress(hostname);
	}
	
	/**
	 * 重新配置 server 地址
	 * @param serverAddress
	 */
	public void initServerAddress(String serverAddress) {

		Logger.info("initServerAddress:" + serverAddress);
		String finalServerAddress;

		// Example: with the flag on, stored "a.host" and passed "b.host", "a.host" is used; with
		// the flag off, "b.host" is used and overwrites the stored value.
		if (isPersistentHostAddressPreferred()) {
			// try up the preference value
			String address = SdkPreferenceUtil.getInstance().getString("serverHostName", "");
			finalServerAddress = TextUtils.isEmpty(address) ? serverAddress : address;
		} else {
			finalServerAddress = serverAddress;
		}

		Logger.info("serverAddress used:" + finalServerAddress);
		this.serverHostName = finalServerAddress;
		// The chosen host is written back every time, so tryReInitServerAddress and later
		// preferred lookups see it.
		SdkPreferenceUtil.getInstance().setString("serverHostName", finalServerAddress);
	}

	public void tryReInitServerAddress() {
		String serverAddress_pref = SdkPreferenceUtil.getInstance().getString("serverHostName", "");
		// When nothing is stored, the in-memory host keeps its current value.
		if (!serverAddress_pref.equals("")) {
			initServerAddress(serverAddress_pref);
		}
	}

	public boolean isPersistentHostAddressPreferred() {

		// Defaults to false, so the passed-in address wins until the flag is set.
		return SdkPreferenceUtil.getInstance().getBoolean(KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED, false);
	}

	public void setPersistentHostAddressPreferred(boolean persistentHostAddressPreferred) {
		SdkPreferenceUtil.getInstance().setBoolean(KEY_IS_PERSISTENT_HOST_ADDRESS_PREFERRED, persistentHostAddressPreferred);
	}

	public String getServerHostName() {
		return serverHostName;
	}

	public void setServerHostName(String serverHostName) {
		// Unlike initServerAddress, this changes only memory; a later tryReInitServerAddress
		// restores the stored host.
		this.serverHostName = serverHostName;
	}

	public int getServerHttpPort() {
		return serverHttpPort;
	}

	public void setServerHttpPort(int serverHttpPort) {
		this.serverHttpPort = serverHttpPort;
	}
		
	public int getServerHttpsPort() {
		return serverHttpsPort;
	}

	public void setServerHttpsPort(int serverHttpsPort) {
		this.serverHttpsPort = serverHttpsPort;
	}

	public String getHttpServerUrl(){
		return HTTP_PROTOCOL_PREFIX + "//" + serverHostName + ":" + serverHttpPort;
	}

	public String getHttpsServerUrl(){
		return HTTPS_PROTOCOL_PREFIX + "//" + serverHostName + ":" + serverHttpsPort;
	}

	public String getLogFtpHost(){
		return logFtpHost;
	}

	public String getLogFtpPort(){
		return logFtpPort;
	}

	public String getLogFtpUser(){return logFtpUser;}

	public String getLogFtpPassword(){return logFtpPassword;}
	
	/*
	 * 获取语音以及媒体服务器地址
	 */
	public String getImageServerUrl() {
		String imgDnsUrl = "";

		IUserInfoCompatible userInfo = AppUserContext.getInstance().getUserMe();
		if (userInfo != null) {
			String ip = userInfo.getImage_server_ip();
			if (!TextUtils.isEmpty(ip)) {
				imgDnsUrl = ip.startsWith(HTTP_PROTOCOL_PREFIX)
						|| ip.startsWith(HTTPS_PROTOCOL_PREFIX) ? ip
						: HTTP_PROTOCOL_PREFIX + "//" + ip;
			} else {
				// An empty or null IP is returned unchanged, so a user without an image server IP
				// gets "" or null, not the HTTP server URL.
				imgDnsUrl = ip;
			}
			
		} else {
			// With no current user, the main HTTP server URL is used.
			imgDnsUrl = getHttpServerUrl();
		}
		
		return imgDnsUrl;
	}

	/*
	 * 获取商城图片服务器地址
	 */
	public String getHttpShopImgServerUrl() {
		// Fixed value; it ignores serverHostName and the configured ports.
		return "http://shop.service.example:28057";
	}
	
	/*
	 * 获取商城登录地址
	 */
	public String getHttpShopServerUrl() {
		return "http://" + "shop.service.example" + ":" + 28057
				+ "/shop/account!applogin.action";
	}
}
