/*
 * A red packet record: id, createTime as text, name, float amount and int status. RedSearchResp
 * lists these beside its own separate float total.
 */
package com.solrodor.driver.http.model;

/**
 * A red packet.
 */
public class Red {
    private int id;

    private String createTime;

    private String name;

    /**
     * A float, so sums of amounts drift slightly: 0.1f + 0.2f is not exactly 0.3f.
     */
    private float amount;

    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
