/*
 * Response carrying one Group beside CommonResponse's status fields; group is null until set.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Group;
import com.solrodor.driver.http.util.CommonResponse;

public class GroupGetResp extends CommonResponse {
    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
