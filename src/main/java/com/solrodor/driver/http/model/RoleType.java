/*
 * A role choice. realValue is a String here, while Employee and OrderStructure store roleType as
 * an int, so comparing them needs a conversion.
 */
package com.solrodor.driver.http.model;

public class RoleType {
    private String realValue;

    private String showValue;

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}
