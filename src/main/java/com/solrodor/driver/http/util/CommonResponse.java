package com.solrodor.driver.http.util;

/**
 * Fields every server response shares. errno is a primitive, so a response without it reads
 * as 0, i.e. success.
 */
public class CommonResponse {
    private int errno;

    /**
     * Reason text sent with a non-zero errno.
     */
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * null unless the response carries errmsg.
     */
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
