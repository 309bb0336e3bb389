/*
 * Holds the parameters of an online payment: a person id and a transaction amount.
 */
package com.renbenix.plugin.substitute.entity;

public class OnlinePaymentParam {
	private long people_id;   //老人id
	/**
	 * The amount is a double, so decimal sums such as 0.1 are stored as binary approximations.
	 */
	private double trans_amount;   //消费金额

	public long getPeople_id() {
		return people_id;
	}

	public void setPeople_id(long people_id) {
		this.people_id = people_id;
	}

	public double getTrans_amount() {
		return trans_amount;
	}

	public void setTrans_amount(double trans_amount) {
		this.trans_amount = trans_amount;
	}



}
