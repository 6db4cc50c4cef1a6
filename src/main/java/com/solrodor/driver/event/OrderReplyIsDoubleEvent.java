package com.solrodor.driver.event;

import com.solrodor.driver.http.model.Employee;

import java.util.List;

/**
 * The order is being replied to by a group, so a role has to be chosen for each member first.
 */
public class OrderReplyIsDoubleEvent {
    private int orderId;

    private int groupId;

    /**
     * These are the members to choose roles for. The chosen roles go back in DoubleRoleReplyReq
     * with the same orderId and groupId.
     */
    private List<Employee> employeeList;

    public OrderReplyIsDoubleEvent(int orderId, int groupId, List<Employee> employeeList) {
        this.orderId = orderId;
        this.groupId = groupId;
        this.employeeList = employeeList;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }
}
