package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocException, which is not served: the error state of
 * a fix. Error code 0 means a good fix.
 */
public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        super(errorCode == 0 ? "success" : "location error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
