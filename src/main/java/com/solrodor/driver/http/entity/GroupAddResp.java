/*
 * Response for adding groups: CommonResponse supplies the status fields, and rows holds the
 * returned GroupEntity list.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.GroupEntity;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/**
 * Json Response:
 * 
 * <pre>
 * {
 *   "errno": 0,
 *   "msg": "请求成功",
 *   "rows": [19]
 * }
 * </pre>
 * 
 *
 */
public class GroupAddResp extends CommonResponse {

	private List<GroupEntity> rows;

	public List<GroupEntity> getRows() {
		return rows;
	}

	public void setRows(List<GroupEntity> rows) {
		this.rows = rows;
	}
}
