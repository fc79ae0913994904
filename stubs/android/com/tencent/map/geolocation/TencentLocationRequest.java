// Stand-in for Tencent's location SDK (com.tencent.map.geolocation, not served): how often to
// report and whether GPS may be used. The request level (how much address detail) is kept; the
// stand-in always looks up the address names it can get from the platform's Geocoder.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval = 10000;
    boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between two reports while the listener stays registered. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    /** How much the report names (the stand-in reports what the platform's Geocoder has). */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
