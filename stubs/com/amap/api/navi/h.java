package com.amap.api.navi;

/**
 * Stand-in for an obfuscated class of the AMap navi SDK, which is not served: the request
 * callback type that com.autonavi.tbt.BaseRequest only keeps in a field.
 */
public class h {
}
