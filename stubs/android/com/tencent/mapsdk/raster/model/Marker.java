// Stand-in for Tencent's raster map SDK (com.tencent.mapsdk.raster.model, not served): a
// marker on the map. Moving it redraws the map view it belongs to.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final boolean visible;
    private final View mapView;

    /** Made by TencentMap.addMarker; mapView is the view that draws it. */
    public Marker(MarkerOptions options, View mapView) {
        this.position = options.position;
        this.icon = options.icon;
        this.visible = options.visible;
        this.mapView = mapView;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }
}
