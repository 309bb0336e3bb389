package com.renbenix.plugin.substitute.entity;

/**
 * The server's answer to an online payment request: the signed Alipay order string, or the
 * WeChat prepay fields (app id, partner id, prepay id, nonce, timestamp, sign).
 */
public class OnlinePaymentAppInfo {
	private String orderString;   //支付宝签名后的订单串
	private String app_id;
	private String partner_id;
	private String prepay_id;
	private String nonce_str;
	private String timestamp;
	private String sign;

	public String getOrderString() {
		return orderString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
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
