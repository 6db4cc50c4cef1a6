/*
 * Request body for logging in, with telephone and password as plain strings and no checks; a field
 * that is never set stays null.
 */
package com.solrodor.driver.http.entity;

public class LoginReq {
    private String telephone;

    private String password;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
