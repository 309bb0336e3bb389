package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (not served by Maven Central): one location fix, with
 * the getters the app reads.
 */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

    String getCity();

    String getCityCode();
}
