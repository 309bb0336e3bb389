package com.renbenix.plugin.substitute.entity;

import java.util.List;

/**
 * The service items (服务项目) of an old person's long-term care plan.
 */
public class OldMenProject {
	private List<LongCareItem> itemList;

	public List<LongCareItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<LongCareItem> itemList) {
		this.itemList = itemList;
	}
}
