/*
 * A plain member record: int id, roleType, status and flag beside name, realname and telephone
 * strings. Every field is an int or a String, and both can be serialized, so Java serialization of
 * the whole object works without extra code.
 */
package com.solrodor.driver.http.model;

import java.io.Serializable;

/**
 * A member of a group or crew. Serializable so that lists of it can travel in a Bundle.
 */
public class Employee implements Serializable {
    private int id;

    private String name;

    /**
     * Held apart from name; both are free strings and neither is derived from the other.
     */
    private String realname;

    private int roleType;

    private String telephone;

    /**
     * status and flag are plain ints whose codes are not defined here; both read 0 until set.
     */
    private int status;

    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
