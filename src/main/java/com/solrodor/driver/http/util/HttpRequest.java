/*
 * Records one request an HttpClient sends: the client, a Context, the RequestType, a retry flag,
 * the URL and the payload as RequestParams, an HttpEntity or JSON text. Every setter stores its
 * value and returns the same object, so a request is built in one chained expression after the
 * constructor fixes the client.
 */
package com.solrodor.driver.http.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.solrodor.driver.http.HttpClient;

import org.apache.http.HttpEntity;

/**
 * What one HttpClient call sent: its type, URL, params or body and retry flag.
 */
public class HttpRequest {

    private HttpClient httpClient;
    private Context context;
    private RequestType type;
    private boolean retry;
    private String url;
    private RequestParams params;
    private HttpEntity httpEntity;
    private String httpJson;

    /**
     * The client is the only value set at construction; every other field stays null or false
     * until its setter runs.
     */
    public HttpRequest(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpRequest setType(RequestType type) {
        this.type = type;
        return this;
    }

    public HttpRequest setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public HttpRequest setHttpEntity(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
        return this;
    }

    public HttpRequest setHttpJson(String httpJson) {
        this.httpJson = httpJson;
        return this;
    }

    public RequestType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public RequestParams getParams() {
        return params;
    }

    public String getHttpJson() {
        return httpJson;
    }
}
