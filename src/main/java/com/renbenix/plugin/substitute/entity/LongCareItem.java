package com.renbenix.plugin.substitute.entity;

/**
 * A long-term care service item: its id and its name.
 */
public class LongCareItem {
	private long id;
	private String item_name;   //服务项目名称

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
}
