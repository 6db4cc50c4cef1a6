/*
 * Request body holding a single int role type, the same codes that RoleTypeUtil turns into names.
 */
package com.solrodor.driver.http.entity;

/**
 * 更改角色类型Req
 * 
 *
 */
public class ChangeRoleTypeReq {
	private int role_type;

	public int getRoleType() {
		return role_type;
	}

	public void setRoleType(int role_type) {
		this.role_type = role_type;
	}
}
