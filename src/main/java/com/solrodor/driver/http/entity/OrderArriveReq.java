/*
 * Request body for an arrival report, pairing an int order id with a float distance. The setters
 * store values unchecked, so a negative distance is kept as given.
 */
package com.solrodor.driver.http.entity;

/**
 * Reports arrival at the destination.
 */
public class OrderArriveReq {
    private int orderId;

    /**
     * Mileage driven, in metres.
     */
    private float distance;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
