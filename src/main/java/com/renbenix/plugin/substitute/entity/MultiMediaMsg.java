package com.renbenix.plugin.substitute.entity;

/**
 * One message of the multimedia list: its date and its title.
 */
public class MultiMediaMsg {
	private String date;
	private String title;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
