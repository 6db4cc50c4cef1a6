package com.solrodor.driver.http.entity;

/**
 * Asks the server to text a verification code to the telephone.
 */
public class UserSendSmsReq {
    /**
     * Sent as given; no check of the number's format happens here.
     */
    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
