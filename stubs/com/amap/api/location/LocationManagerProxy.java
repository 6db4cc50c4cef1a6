package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy, which is not served. It registers
 * with the host's android.location.LocationManager, wraps each fix it reports in an AMapLocation
 * and hands it to the AMapLocationListener on the main thread.
 */
public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";

    private static LocationManagerProxy instance;

    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> listeners =
            new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The shared proxy; a new one after {@link #destroy()}. */
    public static synchronized LocationManagerProxy getInstance(Activity activity) {
        if (instance == null) {
            Context context = activity.getApplicationContext();
            instance = new LocationManagerProxy(context != null ? context : activity);
        }
        return instance;
    }

    /**
     * Asks the host for fixes from {@code provider} at most every {@code minTime} ms and
     * {@code minDistance} m. A provider the host does not know (such as AMap's "lbs") is replaced
     * by GPS. A listener registered before is registered again with the new values.
     */
    public synchronized void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        removeUpdates(listener);
        String hostProvider = locationManager.getAllProviders().contains(provider) ? provider
                : LocationManager.GPS_PROVIDER;
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        try {
            locationManager.requestLocationUpdates(hostProvider, minTime, minDistance, forwarder,
                    Looper.getMainLooper());
            listeners.put(listener, forwarder);
        } catch (SecurityException e) {
            // Without the location permission the listener gets no fixes, as with the real SDK.
            Log.w(TAG, "no location permission: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // The host has no GPS provider either.
            Log.w(TAG, "no provider " + hostProvider + ": " + e.getMessage());
        }
    }

    /** Kept for the API only: which host provider is used is decided in requestLocationData. */
    public void setGpsEnable(boolean enable) {
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = listeners.remove(listener);
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
        }
    }

    /** Removes every listener; the next getInstance makes a new proxy. */
    public void destroy() {
        synchronized (this) {
            for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
                removeUpdates(listener);
            }
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
