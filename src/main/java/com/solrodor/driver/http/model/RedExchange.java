/*
 * One exchange entry: a time as text, a float amount and a name. It has no id or status, unlike
 * Red, so an entry can't be matched back to a Red by id here.
 */
package com.solrodor.driver.http.model;

public class RedExchange {
    private String createTime;

    private float amount;

    private String name;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
