package com.renbenix.plugin.substitute.entity;

/**
 * 商品列表查询条件 (以 "productInfo" 参数发给 /app/user/getProductList):
 * 商品名称关键字, 每页条数 (0 为不分页).
 */
public class ProductReq {
	// 商品名称关键字, 为空时不按名称筛选
	private String name;
	// 每页条数
	private int pageSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
