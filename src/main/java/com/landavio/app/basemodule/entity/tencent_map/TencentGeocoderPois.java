/*
 * Holds one nearby-place entry, with getters only, so the parser that creates it must set the
 * fields.
 */
package com.landavio.app.basemodule.entity.tencent_map;

/**
 * 周边 POI (one entry of result.pois: title, address, location{lat,lng})
 */
public class TencentGeocoderPois {
    private String title;
    private String address;
    private Location location;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location {
        /**
         * If the entry has no location, location stays null; if it lacks lat or lng, the missing
         * value stays 0.0.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
