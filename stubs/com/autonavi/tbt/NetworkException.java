package com.autonavi.tbt;

/**
 * Stand-in for the AMap navi SDK's NetworkException, which is not served: a request that could
 * not be sent or answered.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
