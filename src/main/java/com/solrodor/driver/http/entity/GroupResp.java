/*
 * Response holding a list of Row groups beside the errno and errmsg that every CommonResponse
 * carries; rows stays null until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

public class GroupResp extends CommonResponse {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }
}
