package com.solrodor.driver.event;

/**
 * A reply to an order has finished; orderId is the order replied to, or null when the reply
 * failed.
 */
public class OrderReplyEvent {
    /**
     * The type is Integer rather than int, so a failed reply can be told apart by null.
     */
    private Integer orderId;

    public OrderReplyEvent(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderId() {
        return orderId;
    }
}
