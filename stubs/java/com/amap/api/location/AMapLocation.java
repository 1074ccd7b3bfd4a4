// Stand-in for the AMap location result (com.amap.api.location.AMapLocation): a Location with the
// AMap error code (0: a fix) and the city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, double latitude, double longitude, String city) {
        super("lbs");
        this.errorCode = errorCode;
        this.city = city;
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
