package com.solrodor.driver.http.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;

/**
 * The one AsyncHttpClient that every HttpClient sends through. Its cookie store, set when the
 * application starts, keeps the cookies that responses set, such as the login session, in the
 * preferences, and sends them with later requests, also after the process has ended.
 */
public class BaseHttpClient {

    /**
     * Static, so headers added through addCookie stay on every request until clearCookie runs or
     * the process ends.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Hands out the shared instance, so settings changed through it apply to every request.
     */
    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url, params, handler);
    }

    /**
     * The entity goes as is under contentType; the context lets requests tied to it be cancelled
     * together.
     */
    public static void post(Context context, String url, HttpEntity entity, String contentType,
                            ResponseHandlerInterface handler) {
        client.post(context, url, entity, contentType, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    public static void post(String url, ResponseHandlerInterface handler) {
        client.post(url, handler);
    }

    public static void put(Context context, String url, HttpEntity entity, String contentType,
                           ResponseHandlerInterface handler) {
        client.put(context, url, entity, contentType, handler);
    }

    public static void delete(Context context, String url, HttpEntity entity, String contentType,
                              ResponseHandlerInterface handler) {
        client.delete(context, url, entity, contentType, handler);
    }

    public static void delete(String url, ResponseHandlerInterface handler) {
        client.delete(url, handler);
    }

    /**
     * Adds a header that goes with every later request.
     */
    public static void addCookie(Context context, String name, String value) {
        // Headers are held by name, so a second call with the same name replaces the first value.
        client.addHeader(name, value);
    }

    /**
     * Forgets the stored cookies and the header that addCookie set.
     */
    public static void clearCookie(Context context) {
        ((CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE)).clear();
        // Only a header named "Cookie" is removed; headers added under other names stay.
        client.removeHeader("Cookie");
    }
}
