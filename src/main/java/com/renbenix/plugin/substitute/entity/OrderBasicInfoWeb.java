package com.renbenix.plugin.substitute.entity;

import java.util.List;

/**
 * 工单信息 (web 接口返回的工单 JSON, 以 "OrderBasicInfoWeb" 参数在页面之间传递).
 */
public class OrderBasicInfoWeb {
	// 工单id
	private Long id;
	// 工单号
	private String order_no;
	// 工单类型, 3 护理, 4 计时
	private int order_type;
	// 工单状态, 2 待服务, 3 服务中, 4 已完成
	private Integer order_status;
	// 紧急程度
	private int order_level;
	// 备注
	private String order_note;
	// 执行时填写的文字
	private String order_text;
	// 执行时上传的录音url
	private String order_audio_file;
	// 执行时上传的图片url
	private String order_images_file;
	// 下单时间
	private String create_time_str;
	// 下单人姓名
	private String create_operator_name;
	// 预约服务时间
	private String service_plan_time_str;
	// 服务开始时间
	private String service_start_time_str;
	// 服务完成时间
	private String service_completion_time_str;
	// 有效服务时长(小时)
	private String effective_service_duration;
	// 服务对象id
	private Long ppl_id;
	// 服务对象姓名
	private String ppl_name;
	private String ppl_address_l1;
	private String ppl_address_l2;
	private String ppl_address_l3;
	private String distribution_street;
	private String distribution_community;
	private String distribution_address;
	// 联系电话
	private String contact_phone;
	// 商品名称
	private String product_name;
	// 商品数量
	private Integer product_num;
	// 商品单价
	private Double product_price;
	// 商品图片路径, 拼在商城图片服务器地址后
	private String product_picture;
	// 护理项目
	private List<LongCareItem> itemList;
	// 工单金额
	private Double amount;
	// 修改后的金额
	private Double changed_amount;
	// 修改金额的说明, 为空表示未修改
	private String change_amount_reason;
	// 支付状态
	private Integer pay_status;
	// 支付方式, 1 和 3 为钱包等已付方式
	private Integer pay_way;
	// 评价, 空或0为未评价
	private Integer service_evaluation;
	// 取消原因
	private String undo_reason;
	// 退款id, 大于0表示有退款
	private Long refund_id;
	// 退款状态
	private int refund_status;
	// 投诉id, 大于0表示有投诉
	private Long complain_id;
	// 售后是否已过期
	private Boolean afterSaleServiceExpired;
	// 下单时所选商品及其服务分类
	private Long product_id;
	private String service_item_name;
	private String service_type_name;
	// 派单确认：配置为1时显示确认按钮；状态0为未确认
	private int orderDispatchAcceptEnableConfig;
	private int dispatch_accept_status;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public Integer getOrder_status() {
		return order_status;
	}

	public void setOrder_status(Integer order_status) {
		this.order_status = order_status;
	}

	public int getOrder_level() {
		return order_level;
	}

	public void setOrder_level(int order_level) {
		this.order_level = order_level;
	}

	public String getOrder_note() {
		return order_note;
	}

	public void setOrder_note(String order_note) {
		this.order_note = order_note;
	}

	public String getOrder_text() {
		return order_text;
	}

	public void setOrder_text(String order_text) {
		this.order_text = order_text;
	}

	public String getOrder_audio_file() {
		return order_audio_file;
	}

	public void setOrder_audio_file(String order_audio_file) {
		this.order_audio_file = order_audio_file;
	}

	public String getOrder_images_file() {
		return order_images_file;
	}

	public void setOrder_images_file(String order_images_file) {
		this.order_images_file = order_images_file;
	}

	public String getCreate_time_str() {
		return create_time_str;
	}

	public void setCreate_time_str(String create_time_str) {
		this.create_time_str = create_time_str;
	}

	public String getCreate_operator_name() {
		return create_operator_name;
	}

	public String getService_plan_time_str() {
		return service_plan_time_str;
	}

	public void setService_plan_time_str(String service_plan_time_str) {
		this.service_plan_time_str = service_plan_time_str;
	}

	public String getService_start_time_str() {
		return service_start_time_str;
	}

	public void setService_start_time_str(String service_start_time_str) {
		this.service_start_time_str = service_start_time_str;
	}

	public String getService_completion_time_str() {
		return service_completion_time_str;
	}

	public void setService_completion_time_str(String service_completion_time_str) {
		this.service_completion_time_str = service_completion_time_str;
	}

	public String getEffective_service_duration() {
		return effective_service_duration;
	}

	public void setEffective_service_duration(String effective_service_duration) {
		this.effective_service_duration = effective_service_duration;
	}

	public Long getPpl_id() {
		return ppl_id;
	}

	public void setPpl_id(Long ppl_id) {
		this.ppl_id = ppl_id;
	}

	public String getPpl_name() {
		return ppl_name;
	}

	public void setPpl_name(String ppl_name) {
		this.ppl_name = ppl_name;
	}

	public String getPpl_address_l1() {
		return ppl_address_l1;
	}

	public void setPpl_address_l1(String ppl_address_l1) {
		this.ppl_address_l1 = ppl_address_l1;
	}

	public String getPpl_address_l2() {
		return ppl_address_l2;
	}

	public void setPpl_address_l2(String ppl_address_l2) {
		this.ppl_address_l2 = ppl_address_l2;
	}

	public String getPpl_address_l3() {
		return ppl_address_l3;
	}

	public void setPpl_address_l3(String ppl_address_l3) {
		this.ppl_address_l3 = ppl_address_l3;
	}

	public String getDistribution_street() {
		return distribution_street;
	}

	public void setDistribution_street(String distribution_street) {
		this.distribution_street = distribution_street;
	}

	public String getDistribution_community() {
		return distribution_community;
	}

	public void setDistribution_community(String distribution_community) {
		this.distribution_community = distribution_community;
	}

	public String getDistribution_address() {
		return distribution_address;
	}

	public void setDistribution_address(String distribution_address) {
		this.distribution_address = distribution_address;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public Integer getProduct_num() {
		return product_num;
	}

	public void setProduct_num(Integer product_num) {
		this.product_num = product_num;
	}

	public Double getProduct_price() {
		return product_price;
	}

	public void setProduct_price(Double product_price) {
		this.product_price = product_price;
	}

	public String getProduct_picture() {
		return product_picture;
	}

	public void setProduct_picture(String product_picture) {
		this.product_picture = product_picture;
	}

	public List<LongCareItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<LongCareItem> itemList) {
		this.itemList = itemList;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getChanged_amount() {
		return changed_amount;
	}

	public void setChanged_amount(Double changed_amount) {
		this.changed_amount = changed_amount;
	}

	public String getChange_amount_reason() {
		return change_amount_reason;
	}

	public void setChange_amount_reason(String change_amount_reason) {
		this.change_amount_reason = change_amount_reason;
	}

	public Integer getPay_status() {
		return pay_status;
	}

	public void setPay_status(Integer pay_status) {
		this.pay_status = pay_status;
	}

	public Integer getPay_way() {
		return pay_way;
	}

	public void setPay_way(Integer pay_way) {
		this.pay_way = pay_way;
	}

	public Integer getService_evaluation() {
		return service_evaluation;
	}

	public void setService_evaluation(Integer service_evaluation) {
		this.service_evaluation = service_evaluation;
	}

	public String getUndo_reason() {
		return undo_reason;
	}

	public void setUndo_reason(String undo_reason) {
		this.undo_reason = undo_reason;
	}

	public Long getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(Long refund_id) {
		this.refund_id = refund_id;
	}

	public int getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(int refund_status) {
		this.refund_status = refund_status;
	}

	public Long getComplain_id() {
		return complain_id;
	}

	public void setComplain_id(Long complain_id) {
		this.complain_id = complain_id;
	}

	public Boolean getAfterSaleServiceExpired() {
		return afterSaleServiceExpired;
	}

	public void setAfterSaleServiceExpired(Boolean afterSaleServiceExpired) {
		this.afterSaleServiceExpired = afterSaleServiceExpired;
	}

	public Long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(Long product_id) {
		this.product_id = product_id;
	}

	public String getService_item_name() {
		return service_item_name;
	}

	public void setService_item_name(String service_item_name) {
		this.service_item_name = service_item_name;
	}

	public String getService_type_name() {
		return service_type_name;
	}

	public void setService_type_name(String service_type_name) {
		this.service_type_name = service_type_name;
	}

	public int getOrderDispatchAcceptEnableConfig() {
		return orderDispatchAcceptEnableConfig;
	}

	public void setOrderDispatchAcceptEnableConfig(int orderDispatchAcceptEnableConfig) {
		this.orderDispatchAcceptEnableConfig = orderDispatchAcceptEnableConfig;
	}

	public int getDispatch_accept_status() {
		return dispatch_accept_status;
	}

	public void setDispatch_accept_status(int dispatch_accept_status) {
		this.dispatch_accept_status = dispatch_accept_status;
	}
}
