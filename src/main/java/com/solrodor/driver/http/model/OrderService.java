package com.solrodor.driver.http.model;

/**
 * A charge item being paid for; itemId and price stay null until set.
 */
public class OrderService {
    /**
     * Boxed like price, so unboxing either before it is set throws NullPointerException.
     */
    private Integer itemId;

    private String name;

    private Float price;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
