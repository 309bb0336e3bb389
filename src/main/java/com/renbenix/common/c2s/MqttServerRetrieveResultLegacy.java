package com.renbenix.common.c2s;

/**
 * The single MQTT server of the older answer format: address, port and credentials.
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
