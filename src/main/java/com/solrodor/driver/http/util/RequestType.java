/*
 * Kinds of HTTP request, split by method and by whether parameters or an entity body are sent.
 */
package com.solrodor.driver.http.util;

/**
 * request type.
 * 
 *
 */
public enum RequestType {
    NONE,
    LOGIN,
    GET,
    GET_PARAMS,
    POST,
    POST_PARAMS,
    POST_ENTITY,
    PUT_ENTITY,
    DELETE,
    DELETE_ENTITY
}
