/*
 * Request pairing the current password with the new one. Unlike EmployeeChangePasswordReq, it
 * carries no telephone or SMS code.
 */
package com.solrodor.driver.http.entity;

/**
 * Changes the password of the logged-in driver.
 */
public class EmployeeModifyPasswordReq {
    private String oldPassword;

    private String password;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
