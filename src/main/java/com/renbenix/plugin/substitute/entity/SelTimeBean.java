package com.renbenix.plugin.substitute.entity;

/**
 * One weekday row of the care time choice: the weekday number (1 周一 to 7 周日), its name, and the
 * start and end time as "HH:mm" (empty while not chosen).
 */
public class SelTimeBean {
	private int weeks;
	private String weeksName;
	private String startTime;
	private String endTime;

	public SelTimeBean(int weeks, String weeksName, String startTime, String endTime) {
		this.weeks = weeks;
		this.weeksName = weeksName;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getWeeks() {
		return weeks;
	}

	public String getWeeksName() {
		return weeksName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
