/*
 * Result of a login, beside the errno and errmsg from CommonResponse. It says who the driver is
 * (employeeId, realname, roleType), the organisation and city they belong to, an on-duty flag, a
 * message count and an ishide value. Every field is a plain holder with a getter and setter and no
 * checks. Int fields read 0 and String fields read null until they are set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.util.CommonResponse;

public class LoginResp extends CommonResponse {
    /**
     * Stays 0 until set, so a 0 here can't be told apart from an id that never came.
     */
    private int employeeId;

    private String realname;

    /**
     * Non-zero when the driver is on duty.
     */
    private int workStatus;

    private String orgName;

    private int orgId;

    private int roleType;

    /**
     * Held as a String, unlike the int total in MessageGetTotalResp, so callers must parse it
     * before doing arithmetic.
     */
    private String messageTotal;

    /**
     * Kept beside cityName; Group carries the same pair of fields.
     */
    private String cityCode;

    private String cityName;

    /**
     * Stored in preferences under the key "0" (Constant.ISHIDE).
     */
    private int ishide;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getMessageTotal() {
        return messageTotal;
    }

    public void setMessageTotal(String messageTotal) {
        this.messageTotal = messageTotal;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getIshide() {
        return ishide;
    }

    public void setIshide(int ishide) {
        this.ishide = ishide;
    }
}
