/*
 * Request holding the telephone, the SMS code and the new password. Each field is a plain string
 * with no checks, so a null or empty value is kept as given. Unlike EmployeeModifyPasswordReq, it
 * asks for no old password.
 */
package com.solrodor.driver.http.entity;

/**
 * Resets a forgotten password.
 */
public class EmployeeChangePasswordReq {
    private String telephone;

    /**
     * The verification code sent by SMS.
     */
    private String random;

    private String password;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
