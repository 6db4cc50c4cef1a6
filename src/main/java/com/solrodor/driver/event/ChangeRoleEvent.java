/*
 * Event object carrying a role change as a position and a role type; both are boxed Integers, so
 * either may be null, and each has a plain getter and setter.
 */
package com.solrodor.driver.event;

public class ChangeRoleEvent {
    private Integer position;

    private Integer roleType;

    public ChangeRoleEvent(Integer position,Integer roleType){
        this.position=position;
        this.roleType=roleType;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }
}
