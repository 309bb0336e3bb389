package com.renbenix.plugin.substitute.entity;

/**
 * A goods item of the shop catalogue, as the goods list returns it and the order form sends it (price text such as "￥12.50").
 */
public class Product {
	private long id;
	private String name;
	private String nowPrice;
	private String catalogName;
	private String parentCatalogName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getParentCatalogName() {
		return parentCatalogName;
	}

	public void setParentCatalogName(String parentCatalogName) {
		this.parentCatalogName = parentCatalogName;
	}
}
