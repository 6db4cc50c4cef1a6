/*
 * Response that adds the driver's work status, as an int, to CommonResponse's fields; it is 0
 * until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.util.CommonResponse;

public class EmployeeResp extends CommonResponse {
    private int workStatus;

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
