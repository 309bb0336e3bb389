package com.renbenix.common.c2s;

/**
 * 旧版 mqtt 服务器信息（登录返回或旧接口返回）：ip、端口、用户名和密码，由 MqttContextManager 转换为完整 uri
 */
public class MqttServerRetrieveResultLegacy {

	private String ip;

	private int port;

	private String user;

	private String passwd;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
