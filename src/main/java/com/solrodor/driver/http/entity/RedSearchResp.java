/*
 * Response to a red packet search: Red rows plus a float total, beside errno and errmsg. total is
 * stored as set and is not summed from rows.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Red;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

public class RedSearchResp extends CommonResponse {
    private float total;

    private List<Red> rows;

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public List<Red> getRows() {
        return rows;
    }

    public void setRows(List<Red> rows) {
        this.rows = rows;
    }
}
