/*
 * One progress step. Both createTime and type are Strings, so the time is kept as the text
 * received and never parsed, unlike the long hopeTime in Order.
 */
package com.solrodor.driver.http.model;

/**
 * One step of an order's progress log.
 */
public class OrderLog {
    private String createTime;

    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
