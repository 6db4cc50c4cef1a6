/*
 * Response that lists employees as rows, beside CommonResponse's status fields. It uses the same
 * Employee type that OrderReplyIsDoubleEvent and DoubleRoleReplyReq carry.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

public class DoubleRoleEmployeeResp extends CommonResponse {
    private List<Employee> rows;

    public List<Employee> getRows() {
        return rows;
    }

    public void setRows(List<Employee> rows) {
        this.rows = rows;
    }
}
