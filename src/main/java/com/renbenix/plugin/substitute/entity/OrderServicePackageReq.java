package com.renbenix.plugin.substitute.entity;

/**
 * 服务包列表查询条件 (以 "servicePackageInfo" 参数发给 /app/user/getServicePackageOrderList):
 * 服务对象id, 商品名称关键字, 每页条数 (0 为不分页).
 */
public class OrderServicePackageReq {
	// 服务对象id, 为空时不按服务对象筛选
	private Long ppl_id;
	// 商品名称关键字, 为空时不按名称筛选
	private String product_name;
	// 每页条数
	private int pageSize;

	public Long getPpl_id() {
		return ppl_id;
	}

	public void setPpl_id(Long ppl_id) {
		this.ppl_id = ppl_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
