/*
 * Holds the values a client sends to register: user type, device serial number, phone, password,
 * verification code, service-provider flag and country code. Each accessor only stores or returns
 * its own field, with no checks.
 */
package com.renbenix.common.c2s;

public class RegistInfo
{

    /**
     * A primitive int, so it reads 0 until setUser_type is called.
     */
    private int user_type;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getDevice_serial_num() {
        return device_serial_num;
    }

    public void setDevice_serial_num(String device_serial_num) {
        this.device_serial_num = device_serial_num;
    }

    private String device_serial_num;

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

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    private String user_tel ;
    /**
     * The password is stored exactly as passed in, with no hashing or trimming in this class.
     */
    private String user_pwd;
    private String vcode;
    /**
     * Like user_type, this reads 0 when unset, so an unset flag cannot be told apart from an
     * explicit 0.
     */
    private int service_provider_flag;

    public int getService_provider_flag() {
        return service_provider_flag;
    }

    public void setService_provider_flag(int service_provider_flag) {
        this.service_provider_flag = service_provider_flag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private String countryCode;



}
