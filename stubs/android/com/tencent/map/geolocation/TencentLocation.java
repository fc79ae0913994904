// Stand-in for Tencent's location SDK (com.tencent.map.geolocation, not served): one fix, built
// from the platform's android.location.Location and the Geocoder's Address for it (either may
// be missing: then coordinates are 0 and names null).
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final Location mLocation;
    private final Address mAddress;

    TencentLocation(Location location, Address address) {
        mLocation = location;
        mAddress = address;
    }

    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }

    /** Province, e.g. "广东省" (the Address's admin area). */
    public String getProvince() {
        return mAddress != null ? mAddress.getAdminArea() : null;
    }

    /** City, e.g. "深圳市" (the Address's locality). */
    public String getCity() {
        return mAddress != null ? mAddress.getLocality() : null;
    }
}
