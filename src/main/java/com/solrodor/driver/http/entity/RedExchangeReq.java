package com.solrodor.driver.http.entity;

/**
 * Exchanges the red packet with the given code.
 */
public class RedExchangeReq {
    /**
     * The code to exchange goes in this field, under the JSON key "name".
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
