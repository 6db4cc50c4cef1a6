package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.util.CommonResponse;

/**
 * Number of messages for the logged-in driver.
 */
public class MessageGetTotalResp extends CommonResponse {
    /**
     * 0 both for no messages and when the server leaves the field out.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
