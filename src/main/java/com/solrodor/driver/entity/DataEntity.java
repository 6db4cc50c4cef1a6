package com.solrodor.driver.entity;

import java.util.List;
import java.util.Map;

/**
 * Picker data built from the region tree by CityUtil.
 */
public class DataEntity {
    /**
     * This is the parsed tree from which the flat arrays and maps below are built.
     */
    private List<Province> provinceList;

    /**
     * Province names, index-aligned with provinceCode.
     */
    private String[] provinceData;

    /**
     * Index i here is the code of provinceData[i], so both arrays must keep the same order.
     */
    private String[] provinceCode;

    /**
     * Province code to its city names.
     */
    private Map<String, String[]> cityMap;

    /**
     * City code to its district names.
     */
    private Map<String, String[]> districtMap;

    /**
     * A province name, "provinceCode:cityName" or "cityCode:districtName" to its code.
     */
    private Map<String, String> codeMap;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }

    public String[] getProvinceData() {
        return provinceData;
    }

    public void setProvinceData(String[] provinceData) {
        this.provinceData = provinceData;
    }

    public String[] getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String[] provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * The map is keyed by province code, so look up provinceCode[i] for the i-th province name.
     */
    public Map<String, String[]> getCityMap() {
        return cityMap;
    }

    public void setCityMap(Map<String, String[]> cityMap) {
        this.cityMap = cityMap;
    }

    public Map<String, String[]> getDistrictMap() {
        return districtMap;
    }

    public void setDistrictMap(Map<String, String[]> districtMap) {
        this.districtMap = districtMap;
    }

    /**
     * Example: province "A" with code "11" maps "A" to "11". Its city "B" with code "1101" maps
     * "11:B" to "1101". The prefix keeps equal names under different parents apart.
     */
    public Map<String, String> getCodeMap() {
        return codeMap;
    }

    public void setCodeMap(Map<String, String> codeMap) {
        this.codeMap = codeMap;
    }
}
