/*
 * A charge line with a name, a float price and an int status; OrderEmployeeGetResp keeps two lists
 * of these. Float prices are approximate, so 0.1 is not stored exactly.
 */
package com.solrodor.driver.http.model;

public class Pay {
    private String name;

    private float price;

    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
