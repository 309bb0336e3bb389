package com.renbenix.plugin.substitute.entity;

/**
 * 服务码支付的验证码请求 (以 "encodeInfo" 参数发给 /app/user/paymentvericoderequest):
 * 工单id 和接收验证码的手机号码.
 */
public class FWMVerifyCode {
	// 工单id
	private Long orderId;
	// 手机号码
	private String phoneNum;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
