package com.renbenix.plugin.substitute.entity;

/**
 * Body of /app/user/updateorder: the order and the kind of update (2 confirms a dispatched order).
 */
public class UpdateOrderStatus {
	private Long order_id;
	private int updateType;

	public Long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
}
