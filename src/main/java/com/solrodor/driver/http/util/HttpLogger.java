/*
 * Static helpers that write one log line per request stage through the slf4j Logger they are
 * given. They take the type, URL, params and JSON body from the HttpRequest passed in.
 */
package com.solrodor.driver.http.util;

import org.apache.http.Header;
import org.slf4j.Logger;

/**
 * Logs each request and its answer at debug level. Headers and body are null when no answer came.
 */
public class HttpLogger {

    public static void loggerOnStart(Logger logger, HttpRequest request) {
        logger.debug("{} {} params={} body={}", request.getType(), request.getUrl(),
                request.getParams(), request.getHttpJson());
    }

    public static void loggerOnSuccess(Logger logger, HttpRequest request, int statusCode,
                                       Header[] headers, byte[] responseBody) {
        // The response body is decoded with the platform default charset, and a null body is
        // logged as null.
        logger.debug("{} {} -> {} {}", request.getType(), request.getUrl(), statusCode,
                responseBody == null ? null : new String(responseBody));
    }

    public static void loggerOnFailure(Logger logger, HttpRequest request, int statusCode,
                                       Header[] headers, byte[] responseBody, Throwable error) {
        // Built by concatenation instead of placeholders, so that error is the final argument and
        // slf4j logs its stack trace at warn level.
        logger.warn(request.getType() + " " + request.getUrl() + " -> " + statusCode + " "
                + (responseBody == null ? null : new String(responseBody)), error);
    }

    public static void loggerOnFinish(Logger logger) {
        logger.debug("finish");
    }
}
