package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Tencent location SDK's manager (not served by Maven Central). It answers a
 * request once from the platform LocationManager's last known fix: error 0 with that fix, or
 * error 404 when the platform has none or the permission is missing. City fields are empty.
 */
public class TencentLocationManager {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_LOCATION = 404;

    private static TencentLocationManager instance;
    private final Context context;
    private int coordinateType;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (request == null || listener == null) {
            throw new IllegalArgumentException("request and listener must not be null");
        }
        Location best = lastKnownLocation();
        if (best == null) {
            listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location");
        } else {
            listener.onLocationChanged(new PlatformLocation(best), ERROR_OK, "ok");
        }
        return ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        // one-shot answers: nothing stays registered
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private static class PlatformLocation implements TencentLocation {
        private final Location location;

        PlatformLocation(Location location) {
            this.location = location;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public float getAccuracy() {
            return location.getAccuracy();
        }

        public String getProvider() {
            return location.getProvider();
        }

        public String getCity() {
            return "";
        }

        public String getCityCode() {
            return "";
        }
    }
}
