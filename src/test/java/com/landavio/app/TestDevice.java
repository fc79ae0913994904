/*
 * Puts the test device at a chosen place: grants coarse-location permission, gives the shadowed
 * LocationManager a fresh last-known network fix at lat/lng, and makes the Geocoder held by
 * TencentLocationManager answer with one Address naming the province and city. Call it before a
 * screen asks for the location; a later call replaces both answers.
 */
package com.landavio.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.map.geolocation.TencentLocationManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** Where the phone is: what its LocationManager and Geocoder say (the Tencent location stand-in reads both). */
public final class TestDevice {

    private TestDevice() {
    }

    /** The phone, with location allowed, stands at lat/lng; the Geocoder names it province/city. */
    public static void isAt(double lat, double lng, String province, String city) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea(province);
        place.setLocality(city);
        // Reaches the private mGeocoder of the shared TencentLocationManager instance by
        // reflection; if that field is renamed, getDeclaredField throws and the call fails.
        Field geocoder = TencentLocationManager.class.getDeclaredField("mGeocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(TencentLocationManager.getInstance(app))).setFromLocation(Collections.singletonList(place));
    }
}
