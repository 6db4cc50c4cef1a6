package com.solrodor.driver.http.entity;

/**
 * Searches employees by name; a null name lists them all.
 */
public class GroupEmployeeListReq {
    /**
     * Leave this null for the full list. setName(null) clears an earlier search.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
