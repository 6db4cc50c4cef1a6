/*
 * Request naming an employee, an order and a pay type as plain ints. None of them is checked, and
 * any field left unset stays 0.
 */
package com.solrodor.driver.http.entity;

public class EmployeePayCompleteReq {
    private int employeeId;

    private int payType;

    private int orderId;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
