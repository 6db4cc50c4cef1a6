package com.autonavi.tbt;

import org.apache.http.HttpEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap navi SDK's HttpRequest2, which is not served: what HttpSender sends, the
 * URL, the headers and, for a POST, the entity whose bytes are the body.
 */
public class HttpRequest2 {
    private String url;
    private Map<String, String> headers = new HashMap<String, String>();
    private DeviceInfo deviceInfo;
    private HttpEntity entity;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The map is copied; null means no headers. */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>()
                : new HashMap<String, String>(headers);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
