/*
 * Middle level of the region tree that DateResp holds: a city with its name, code and district
 * list, between Province and District. The district list is null until set.
 */
package com.solrodor.driver.entity;

import java.util.List;

public class City {
    private String name;

    private String code;

    private List<District> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<District> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<District> districtList) {
        this.districtList = districtList;
    }
}
