/*
 * Response with the list of role types, held in valueList as RoleType objects beside the status
 * inherited from CommonResponse.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.RoleType;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/**
 * 角色类型列表
 *
 *
 */
public class RoleTypeResp extends CommonResponse {

    private List<RoleType> valueList;

    public List<RoleType> getValueList() {
        return valueList;
    }

    public void setValueList(List<RoleType> valueList) {
        this.valueList = valueList;
    }
}
