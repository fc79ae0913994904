package com.landavio.app.basemodule.entity.tencent_map;

/**
 * The place picked on the map, posted on the EventBus to the address form.
 */
public class TencentAddressEvent {
    private String title;
    private String latitude;
    private String longitude;

    public TencentAddressEvent(String title, String desc, String latitude, String longitude) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
