package com.renbenix.plugin.substitute.entity;

/**
 * A pending order's state notice, kept as JSON under the user's id in the SDK preferences;
 * NotifyFragment shows its text as the order tip.
 */
public class OrderStateNotify {
    private String orderTxt;

    public String getOrderTxt() {
        return orderTxt;
    }

    public void setOrderTxt(String orderTxt) {
        this.orderTxt = orderTxt;
    }
}
