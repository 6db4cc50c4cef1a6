/*
 * Request body naming one order; its id is a String, unlike the int id in OrderArriveReq.
 */
package com.solrodor.driver.http.entity;

public class OrderReplyReq {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
