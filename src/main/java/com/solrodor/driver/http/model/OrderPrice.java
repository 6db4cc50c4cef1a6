/*
 * A named price held as a float, so an amount such as 0.1 is stored only approximately.
 */
package com.solrodor.driver.http.model;

public class OrderPrice {
    private String name;

    private float price;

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
}
