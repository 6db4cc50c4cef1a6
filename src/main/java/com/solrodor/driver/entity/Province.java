/*
 * Top level of the region tree in DateResp.getData: a province's name, code and cities, with each
 * city holding its districts. cityList is null until set.
 */
package com.solrodor.driver.entity;

import java.util.List;

public class Province {
    private String name;

    private String code;

    private List<City> cityList;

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

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
