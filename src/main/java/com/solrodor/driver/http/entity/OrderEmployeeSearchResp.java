/*
 * Response listing Order rows beside errno and errmsg, shaped the same as
 * OrderEmployeeSearchMyResp; rows stays null until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

public class OrderEmployeeSearchResp extends CommonResponse {
    private List<Order> rows;

    public List<Order> getRows() {
        return rows;
    }

    public void setRows(List<Order> rows) {
        this.rows = rows;
    }
}
