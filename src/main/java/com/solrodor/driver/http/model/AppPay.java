/*
 * Holds seven payment parameters. Every field is a String, timestamp included, so each value keeps
 * the exact text that was received and no number parsing changes it.
 */
package com.solrodor.driver.http.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat Pay parameters for one payment, copied as they are into the SDK's PayReq.
 */
public class AppPay {
    private String appid;

    private String noncestr;

    /**
     * Sent as "package", a Java keyword.
     */
    private String payPackage;

    private String partnerid;

    private String prepayid;

    private String timestamp;

    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * The JSONField name maps the JSON key "package" onto payPackage. The annotation on the getter
     * covers writing JSON and the one on the setter covers reading it, so each is needed for its
     * own direction.
     */
    @JSONField(name = "package")
    public String getPayPackage() {
        return payPackage;
    }

    /**
     * Without this name, reading JSON would look for a key called payPackage and leave the field
     * null.
     */
    @JSONField(name = "package")
    public void setPayPackage(String payPackage) {
        this.payPackage = payPackage;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
