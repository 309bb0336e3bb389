package com.renbenix.plugin.substitute.entity;

import java.util.List;

/**
 * The answer of the care worker list requests: the available staff.
 */
public class CareWorkerListBean {
	private List<CareWorkerInfo> staffList;

	public List<CareWorkerInfo> getStaffList() {
		return staffList;
	}
}
