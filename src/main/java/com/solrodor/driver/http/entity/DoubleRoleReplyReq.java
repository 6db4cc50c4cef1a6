package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Employee;

import java.util.List;

/**
 * Replies to an order on behalf of a group, with the roles chosen for its members.
 */
public class DoubleRoleReplyReq {
    /**
     * groupId and orderId are ints, so one that is never set stays 0.
     */
    private int groupId;

    private int orderId;

    /**
     * Each member carries the role chosen for them, as listed in OrderReplyIsDoubleEvent.
     */
    private List<Employee> list;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<Employee> getList() {
        return list;
    }

    public void setList(List<Employee> list) {
        this.list = list;
    }
}
