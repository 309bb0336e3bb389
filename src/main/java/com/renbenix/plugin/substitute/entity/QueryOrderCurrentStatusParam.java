package com.renbenix.plugin.substitute.entity;

/**
 * 工单当前状态查询参数 (以 "encodeInfo" 参数发给 /app/user/queryeordercurrentstatus): 工单id.
 */
public class QueryOrderCurrentStatusParam {
	// 工单id
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
