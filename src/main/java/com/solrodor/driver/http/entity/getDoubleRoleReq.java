package com.solrodor.driver.http.entity;

/**
 * Asks for the members of a group before replying to an order. The lower-case name is the
 * one its callers use.
 */
public class getDoubleRoleReq {
    /**
     * Boxed Integer fields, so one never set stays null instead of reading as 0.
     */
    private Integer employeeId;

    private Integer groupId;

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
