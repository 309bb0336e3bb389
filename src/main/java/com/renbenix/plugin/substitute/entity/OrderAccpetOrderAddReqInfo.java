package com.renbenix.plugin.substitute.entity;

import java.util.List;

/**
 * Body of /app/user/addOrder: goods ordered in full (orderList) and service packages accepted by id (accpetList).
 */
public class OrderAccpetOrderAddReqInfo {
	private List<OrderBasicInfoWeb> orderList;
	private List<OrderBasicInfoWeb> accpetList;

	public List<OrderBasicInfoWeb> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderBasicInfoWeb> orderList) {
		this.orderList = orderList;
	}

	public List<OrderBasicInfoWeb> getAccpetList() {
		return accpetList;
	}

	public void setAccpetList(List<OrderBasicInfoWeb> accpetList) {
		this.accpetList = accpetList;
	}
}
