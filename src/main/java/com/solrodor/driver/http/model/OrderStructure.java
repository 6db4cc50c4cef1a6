package com.solrodor.driver.http.model;

/**
 * How many staff of one role an order needs.
 */
public class OrderStructure {
    private int roleType;

    /**
     * Headcount for this roleType; a missing value reads as 0 rather than null.
     */
    private int amount;

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
