/*
 * A name paired with a role given as text, the same pairing MessageUser uses; both fields are
 * Strings and stay null until set.
 */
package com.solrodor.driver.http.model;

public class GroupEntity {
    private String name;

    /**
     * Display text, not a role number.
     */
    private String roleType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
