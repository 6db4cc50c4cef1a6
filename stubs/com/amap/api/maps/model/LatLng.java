package com.amap.api.maps.model;

/**
 * Stand-in for the AMap maps SDK's LatLng (the SDK is not served): a latitude and longitude in
 * degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
