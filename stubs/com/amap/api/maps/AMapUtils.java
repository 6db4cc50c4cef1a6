package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap maps SDK's AMapUtils, which is not served: the distance between two
 * points, computed for real on the WGS84 ellipsoid by android.location.Location.
 */
public class AMapUtils {

    private AMapUtils() {
    }

    /** The distance in metres between two points. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
