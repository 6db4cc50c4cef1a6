/*
 * Request body pairing an Integer id with a list of OrderService payment entries; both are
 * reference types and stay null until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.OrderService;

import java.util.List;

public class OrderAddPayReq {
    private Integer id;
    private List<OrderService> payList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<OrderService> getPayList() {
        return payList;
    }

    public void setPayList(List<OrderService> payList) {
        this.payList = payList;
    }
}
