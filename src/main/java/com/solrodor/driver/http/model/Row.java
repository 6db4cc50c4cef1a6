/*
 * A group as the list shows it: id, time span, place text, members and two int flags. Unlike
 * Group, it is keyed on id and keeps times as long. It holds isLong as an int that reads 0 when
 * unset rather than null, and has only an Employee member list.
 */
package com.solrodor.driver.http.model;

import java.util.List;

/**
 * A group as the group list returns it. Times are Unix seconds.
 */
public class Row {
    private int id;

    private long beginTime;

    private long endTime;

    private String position;

    private List<Employee> employeeList;

    private int isLong;

    /**
     * A plain int flag; nothing here limits it to 0 or 1.
     */
    private int editable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    public int getIsLong() {
        return isLong;
    }

    public void setIsLong(int isLong) {
        this.isLong = isLong;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }
}
