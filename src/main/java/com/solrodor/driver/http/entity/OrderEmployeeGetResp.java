/*
 * Response for one order's detail: the Order, its Employee crew, the OrderLog steps, two lists of
 * Pay charges and an isPaid flag, all beside errno and errmsg. The lists stay null until set, so
 * callers check them before iterating.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.model.OrderLog;
import com.solrodor.driver.http.model.Pay;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/**
 * The order detail: the order with its crew, progress log and charges.
 */
public class OrderEmployeeGetResp extends CommonResponse {
    private Order order;

    private List<Employee> employeeList;

    private List<OrderLog> logList;

    private List<Pay> payList;

    /**
     * A second Pay list kept apart from payList. Both hold the same Pay type of name, price and
     * status, and nothing here ties the two lists together.
     */
    private List<Pay> subPayList;

    /**
     * An int rather than a boolean, so it holds whatever value is set; it reads 0 until then.
     */
    private int isPaid;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    public List<OrderLog> getLogList() {
        return logList;
    }

    public void setLogList(List<OrderLog> logList) {
        this.logList = logList;
    }

    public List<Pay> getPayList() {
        return payList;
    }

    public void setPayList(List<Pay> payList) {
        this.payList = payList;
    }

    public List<Pay> getSubPayList() {
        return subPayList;
    }

    public void setSubPayList(List<Pay> subPayList) {
        this.subPayList = subPayList;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }
}
