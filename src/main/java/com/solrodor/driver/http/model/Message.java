/*
 * A message entry holding an id, a title and the status and type codes described on those fields.
 * Nothing here checks that a code is in range, so any other int is kept unchanged.
 */
package com.solrodor.driver.http.model;

public class Message {
    private int id;

    private String title;

    /**
     * 0 unhandled, 1 handled, 2 refused.
     */
    private int status;

    /**
     * 1 a group invitation, 2 an application to join.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
