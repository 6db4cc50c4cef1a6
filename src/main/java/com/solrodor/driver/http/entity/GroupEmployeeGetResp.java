/*
 * Response carrying one Employee beside CommonResponse's fields; GroupEmployeeListResp carries a
 * list of them as rows instead.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.util.CommonResponse;

public class GroupEmployeeGetResp extends CommonResponse {
    private Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }
}
