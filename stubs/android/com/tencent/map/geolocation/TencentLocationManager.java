// Stand-in for Tencent's location SDK (com.tencent.map.geolocation, not served), device stand-in:
// it reports what the platform says. Each report reads android.location.LocationManager's newest
// last known location (GPS if the request allows it, and NETWORK), names it through
// android.location.Geocoder, and calls the listener on the main thread: error ERROR_OK with a fix,
// ERROR_NO_FIX without one. Reports repeat every request interval until removeUpdates.
// (Under Robolectric, set ShadowLocationManager's last known location, and the ShadowGeocoder
// results of this manager's one Geocoder, its field mGeocoder.)
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 404;
    private static TencentLocationManager sInstance;

    private final Context mContext;
    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> mReports = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext();
        mGeocoder = new Geocoder(mContext);
    }

    /** One manager per application (under Robolectric every test has its own application). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /** Registers listener (replacing its earlier request); the first report follows on the main thread. Returns 0. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                report(request, listener);
                // The listener may have removed itself, or asked again, while being called.
                if (mReports.get(listener) == this && request.interval > 0) {
                    mHandler.postDelayed(this, request.interval);
                }
            }
        };
        mReports.put(listener, report);
        mHandler.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = mReports.remove(listener);
        if (report != null) {
            mHandler.removeCallbacks(report);
        }
    }

    private void report(TencentLocationRequest request, TencentLocationListener listener) {
        Location location = null;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            String[] providers = request.allowGPS
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        if (location == null) {
            listener.onLocationChanged(new TencentLocation(null, null), ERROR_NO_FIX, "no location fix");
            return;
        }
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                // no geocoder answer: a fix without names
            }
        }
        listener.onLocationChanged(new TencentLocation(location, address), TencentLocation.ERROR_OK, "OK");
    }
}
