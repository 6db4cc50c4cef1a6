/*
 * Builds region picker data for provinces, cities and districts from the JSON cached in
 * preferences under "region". The single static method parses that JSON into DateResp, then walks
 * province, city and district once, filling parallel name and code arrays and lookup maps, and
 * stores them all in a new DataEntity. If parsing yields null, the DataEntity is returned without
 * any of its setters called.
 */
package com.solrodor.driver.utils;

import android.content.Context;

import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.entity.City;
import com.solrodor.driver.entity.DataEntity;
import com.solrodor.driver.entity.DateResp;
import com.solrodor.driver.entity.District;
import com.solrodor.driver.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化城市等
 * 
 *
 */
public class CityUtil {
    public static DataEntity getData(Context context) { // 获取地区数据
        DataEntity dataEntity = new DataEntity();
        List<Province> provinceList = new ArrayList<Province>();
        Map<String, String[]> cityMap = new HashMap<String, String[]>();
        Map<String, String[]> districtMap = new HashMap<String, String[]>();
        Map<String, String> codeMap = new HashMap<String, String>();
        String regions = AppApplication.getPreferenceHelper().getString("region", "");
        DateResp dataResp = JsonUtils.parseObject(regions, DateResp.class);
        if (dataResp != null) {
            List<Province> provinces = dataResp.getData();
            if (!ListUtils.isEmpty(dataResp.getData())) {
                provinceList.clear();
                provinceList.addAll(provinces);
            }

            // Both arrays are indexed like provinceList, so proviceName[i] and proviceCode[i]
            // describe the same province; with an empty list they have length 0.
            String[] proviceName = new String[provinceList.size()];
            String[] proviceCode = new String[provinceList.size()];

            for (int i = 0; i < provinceList.size(); i++) {
                proviceName[i] = provinceList.get(i).getName();
                proviceCode[i] = provinceList.get(i).getCode();
                codeMap.put(proviceName[i], provinceList.get(i).getCode());
                List<City> cityList = provinceList.get(i).getCityList();
                String[] cityName = new String[cityList.size()];
                String[] cityCode = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityName[j] = cityList.get(j).getName();
                    cityCode[j] = cityList.get(j).getCode();
                    // City and district keys are prefixed with the parent's code so that
                    // same-named places under different parents stay apart, e.g. province code 11
                    // and city C give the key "11:C"; province names are keys on their own.
                    codeMap.put(proviceCode[i] + ":" + cityName[j], cityList.get(j).getCode());
                    List<District> districtList = cityList.get(j).getDistrictList();
                    String[] districtName = new String[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        District district = districtList.get(k);
                        codeMap.put(cityCode[j] + ":" + district.getName(), district.getCode());
                        districtName[k] = districtList.get(k).getName();
                    }
                    // districtMap is keyed by city code and cityMap by province code, each holding
                    // names in list order; a repeated code replaces the earlier entry.
                    districtMap.put(cityCode[j], districtName);
                }
                cityMap.put(proviceCode[i], cityName);
            }

            dataEntity.setProvinceList(provinceList);
            dataEntity.setProvinceData(proviceName);
            dataEntity.setProvinceCode(proviceCode);
            dataEntity.setCityMap(cityMap);
            dataEntity.setDistrictMap(districtMap);
            dataEntity.setCodeMap(codeMap);
        }
        return dataEntity;
    }
}
