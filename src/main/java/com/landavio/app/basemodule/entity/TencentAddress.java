package com.landavio.app.basemodule.entity;

/**
 * 腾讯定位返回的地址实体类
 */
public class TencentAddress {

    /**
     * title : 地点名称
     * address : 详细地址
     * location : {"lat":纬度,"lng":经度}
     */

    public String title;
    public String address;
    public Location location;

    /**
     * lat and lng are doubles, unlike the string coordinates in the app's own entities.
     */
    public class Location {
        public double lat;
        public double lng;
    }
}
