/*
 * A choice pairing display text with the int value behind it, the same show/real split RoleType
 * makes with a String value.
 */
package com.solrodor.driver.http.model;

public class PayReason {
    private String showValue;

    private int realValue;

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public int getRealValue() {
        return realValue;
    }

    public void setRealValue(int realValue) {
        this.realValue = realValue;
    }
}
