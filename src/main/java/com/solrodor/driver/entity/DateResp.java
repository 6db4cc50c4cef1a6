/*
 * Top of that tree: provinces, each holding cities, which in turn hold districts. data is null
 * until set.
 */
package com.solrodor.driver.entity;

import java.util.List;

/**
 * The region tree from /api/region/full.
 */
public class DateResp {
    private List<Province> data;

    public List<Province> getData() {
        return data;
    }

    public void setData(List<Province> data) {
        this.data = data;
    }
}
