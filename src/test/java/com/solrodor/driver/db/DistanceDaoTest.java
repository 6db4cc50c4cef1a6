/*
 * Stores two location fixes for order 1005 through DistanceDao, then drops the singleton so that a
 * fresh instance has to read them back. It checks that the order's distance equals the
 * straight-line distance between the two points as AMapUtils computes it. It also checks that both
 * location lookups return the second fix.
 */
package com.solrodor.driver.db;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solrodor.driver.AppTestCase;

import java.lang.reflect.Field;

import org.junit.Test;

public class DistanceDaoTest extends AppTestCase {

    private static AMapLocation fix(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return new AMapLocation(location);
    }

    @Test
    public void keepsAnOrdersLocationsAndDistanceInTheDatabase() throws Exception {
        DistanceDao.getInstance().insert(1005, fix(39.900, 116.400));
        Thread.sleep(5);   // the newest location is found by its time
        DistanceDao.getInstance().insert(1005, fix(39.910, 116.410));

        // Clearing the static instance means the reads below cannot use anything the first
        // instance held.
        Field instance = DistanceDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DistanceDao dao = DistanceDao.getInstance();
        float metres = AMapUtils.calculateLineDistance(new LatLng(39.900, 116.400), new LatLng(39.910, 116.410));
        // The two values may differ by at most 0.01 metres.
        assertEquals(metres, dao.getOrderDistance(1005), 0.01);
        assertEquals(39.910, dao.getLocationByOrderId(1005).latitude, 1e-9);
        assertEquals(116.410, dao.getByOrderId(1005).longitude, 1e-9);
    }
}
