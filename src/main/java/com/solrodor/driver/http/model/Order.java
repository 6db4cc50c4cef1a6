/*
 * An order record with two ids, start and end places as text, a requested time, car and disease
 * types as text, the staff roles it needs, a contact name and telephone, and a status code. It is
 * a plain holder; nothing is derived or validated.
 */
package com.solrodor.driver.http.model;

import java.util.List;

public class Order {
    private int id;

    /**
     * Held apart from id. The two are set separately and nothing here ties them together, so
     * callers must pick the one the endpoint expects.
     */
    private int orderId;

    private String beginPosition;

    private String endPosition;

    /**
     * Requested time, Unix seconds.
     */
    private long hopeTime;

    private String carType;

    private String diseaseType;

    /**
     * Each OrderStructure gives one roleType and how many staff of it are needed, so the crew size
     * is the sum of the amounts. For example, amounts of 2 and 1 ask for three staff. The list
     * stays null until set.
     */
    private List<OrderStructure> orderStructureList;

    private String name;

    private String telephone;

    /**
     * An int whose codes are not defined here; it reads 0 until set.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getBeginPosition() {
        return beginPosition;
    }

    public void setBeginPosition(String beginPosition) {
        this.beginPosition = beginPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public long getHopeTime() {
        return hopeTime;
    }

    public void setHopeTime(long hopeTime) {
        this.hopeTime = hopeTime;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(String diseaseType) {
        this.diseaseType = diseaseType;
    }

    public List<OrderStructure> getOrderStructureList() {
        return orderStructureList;
    }

    public void setOrderStructureList(List<OrderStructure> orderStructureList) {
        this.orderStructureList = orderStructureList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
