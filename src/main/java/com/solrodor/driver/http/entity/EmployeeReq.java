package com.solrodor.driver.http.entity;

/**
 * Sets one property of the logged-in driver, e.g. property "workStatus" with value "1", or
 * "position" with "lng,lat,speed".
 */
public class EmployeeReq {
    private String property;

    /**
     * The value is always text, even for numbers, e.g. "1" for workStatus.
     */
    private String value;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
