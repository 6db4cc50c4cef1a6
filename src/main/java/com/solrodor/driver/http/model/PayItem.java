/*
 * An item id and a name. The id is an Integer, so it can stay null, which a primitive int could
 * not.
 */
package com.solrodor.driver.http.model;

public class PayItem {
    private Integer itemId;

    private String name;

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
}
