package com.renbenix.plugin.substitute.entity;

/**
 * Reply of /app/user/queryeordercurrentstatus for a timed order: service_start_time
 * ("yyyy-MM-dd HH:mm") is empty until the staff has started the service.
 */
public class StaffUpdateOrderResult {
	private String service_start_time;

	public String getService_start_time() {
		return service_start_time;
	}

	public void setService_start_time(String service_start_time) {
		this.service_start_time = service_start_time;
	}
}
