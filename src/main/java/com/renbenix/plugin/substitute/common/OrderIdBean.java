package com.renbenix.plugin.substitute.common;

/**
 * The "order" parameter of requests that name one order by its id.
 */
public class OrderIdBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
