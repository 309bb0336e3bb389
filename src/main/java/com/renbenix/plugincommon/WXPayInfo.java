package com.renbenix.plugincommon;

/**
 * 微信支付参数：服务器预支付下单（/app/user/wechatprepay）返回的字段，交给微信支付调起
 */
public class WXPayInfo {
    private String appid; // 微信开放平台应用id
    private String mch_id; // 商户号（partner id）
    private String prepay_id; // 预支付交易会话id
    private String nonce_str; // 随机串
    private String timestamp; // 时间戳
    private String sign; // 签名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
