package com.solrodor.driver.http.entity;

/**
 * Updates the group with the given id.
 */
public class GroupPutReq extends GroupReq {
    /**
     * The id picks the group to update. Every other field comes from GroupReq.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
