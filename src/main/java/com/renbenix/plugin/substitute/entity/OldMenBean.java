package com.renbenix.plugin.substitute.entity;

/**
 * Request for the services of an old person (老人): the person id, and where known the order id
 * and the caller's user sub category. A value left unset is not sent.
 */
public class OldMenBean {
	private Long id;              //老人id
	private Long order_id;        //订单id
	private Integer ppl_type_sub; //用户子类别

	public void setId(Long id) {
		this.id = id;
	}

	public void setOrder_id(Long order_id) {
		this.order_id = order_id;
	}

	public void setPpl_type_sub(Integer ppl_type_sub) {
		this.ppl_type_sub = ppl_type_sub;
	}
}
