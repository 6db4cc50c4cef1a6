/*
 * Group record shared by the group and message endpoints. It holds the group's identity (groupId,
 * title, name), a time span, a place given as text, the city and coordinates, and two member lists
 * of different shapes. Nothing is derived here; each getter returns what was set.
 */
package com.solrodor.driver.http.model;

import java.util.List;

/**
 * A group as the group and message endpoints return it. Times are Unix seconds.
 */
public class Group {
    private int groupId;

    private String title;

    private String name;

    /**
     * An int holds Unix seconds only up to 2147483647, while Row keeps the same kind of time as a
     * long.
     */
    private int beginTime;

    private int endTime;

    /**
     * Free text kept separate from latitude and longitude; nothing here keeps the two consistent.
     */
    private String position;

    /**
     * 1 for a long-term group; null when the server leaves it out.
     */
    private Integer isLong;

    /**
     * MessageUser entries give roleType as display text, while employeeList below holds Employee
     * entries with an int roleType.
     */
    private List<MessageUser> userList;

    private String cityCode;

    private String cityName;

    /**
     * latitude and longitude are primitive doubles, so a location that was never set reads as 0.0,
     * 0.0 rather than null, unlike isLong.
     */
    private double latitude;

    private double longitude;

    private List<Employee> employeeList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getIsLong() {
        return isLong;
    }

    public void setIsLong(Integer isLong) {
        this.isLong = isLong;
    }

    public List<MessageUser> getUserList() {
        return userList;
    }

    public void setUserList(List<MessageUser> userList) {
        this.userList = userList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }
}
