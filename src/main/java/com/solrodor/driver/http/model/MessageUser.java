/*
 * A member as a group message lists them: realname, telephone, a roleType already given as display
 * text, and an int flag. Unlike Employee it has no id, so these entries can't be matched to
 * employees by id using this class alone.
 */
package com.solrodor.driver.http.model;

/**
 * A member listed in a group message.
 */
public class MessageUser {
    private String realname;

    /**
     * Display text, not a role number.
     */
    private String roleType;

    private String telephone;

    private int flag;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
