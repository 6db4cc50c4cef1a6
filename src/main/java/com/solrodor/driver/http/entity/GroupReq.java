/*
 * Request body for creating a group, and the base that GroupPutReq extends with an id to update
 * one. It holds a time span, a long-term flag, a place given both as coordinates and as text, a
 * city, and member ids. Each field is stored as given, with no checks.
 */
package com.solrodor.driver.http.entity;

import java.util.List;

/**
 * Creates a group.
 */
public class GroupReq {
    /**
     * "yyyy-MM-dd HH:mm", like endTime.
     */
    private String beginTime;

    /**
     * Same pattern as beginTime. Both are plain strings, so nothing here checks that the end comes
     * after the start.
     */
    private String endTime;

    /**
     * 1 for a long-term group, else 0.
     */
    private int isLong;

    /**
     * Longitude and latitude are boxed Floats, so they can be left null. isLong is a primitive and
     * stays 0 when unset.
     */
    private Float longitude;

    private Float latitude;

    private String position;

    private String cityName;

    /**
     * Stored apart from cityName; nothing in this class ties the code to the name.
     */
    private String cityCode;

    /**
     * Ids of the members.
     */
    private List<Integer> employeeList;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsLong() {
        return isLong;
    }

    public void setIsLong(int isLong) {
        this.isLong = isLong;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<Integer> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Integer> employeeList) {
        this.employeeList = employeeList;
    }
}
