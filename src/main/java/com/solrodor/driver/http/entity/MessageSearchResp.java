/*
 * Response to a message search: the matching Message rows beside errno and errmsg. rows stays null
 * until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Message;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

public class MessageSearchResp extends CommonResponse {
    private List<Message> rows;

    public List<Message> getRows() {
        return rows;
    }

    public void setRows(List<Message> rows) {
        this.rows = rows;
    }
}
