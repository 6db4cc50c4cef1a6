package com.autonavi.tbt;

/**
 * Stand-in for the AMap navi SDK's SdkParams, which is not served: the parameter set an SdkInfo
 * is built with. The stand-in has no parameters, so it is a single empty value.
 */
public final class SdkParams {
    private static final SdkParams INSTANCE = new SdkParams();

    private SdkParams() {
    }

    public static SdkParams get() {
        return INSTANCE;
    }
}
