package com.renbenix.plugin.substitute.entity;

/**
 * Query and update parameters of /app/user/getorderlist and the work order requests: status page, order id and the fields a staff member changes.
 */
public class OrderInfo {
	private int order_status;
	private int pageNo;
	private String order_id;
	private String order_note;
	private String service_evaluation;
	private String service_plan_time;
	private long staffId;

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_note() {
		return order_note;
	}

	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}

	public String getService_evaluation() {
		return service_evaluation;
	}

	public void setService_evaluation(String service_evaluation) {
		this.service_evaluation = service_evaluation;
	}

	public String getService_plan_time() {
		return service_plan_time;
	}

	public void setService_plan_time(String service_plan_time) {
		this.service_plan_time = service_plan_time;
	}

	public long getStaffId() {
		return staffId;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}
}
