// Stand-in for Tencent's raster map SDK (com.tencent.tencentmap.mapsdk.map, not served), renderer
// stand-in: the map's state -- centre, zoom level and markers -- kept for its MapView, which draws
// it. Every camera move (animateTo, setZoom, a drag on the view) calls the camera-change listener:
// onCameraChange, then onCameraChangeFinish when the move is over (at once, there is no animation).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private static final int MIN_ZOOM = 4;
    private static final int MAX_ZOOM = 18;

    private final MapView mMapView;
    final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mCenter = new LatLng(39.908692, 116.397477);
    private int mZoom = 11;
    private OnMapCameraChangeListener mCameraChangeListener;

    TencentMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMapView);
        mMarkers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    /** Moves the centre to latLng. */
    public void animateTo(LatLng latLng) {
        mCenter = latLng;
        cameraChanged(true);
    }

    /** Sets the zoom level, kept within getMinZoomLevel()..getMaxZoomLevel(). */
    public void setZoom(int zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        cameraChanged(true);
    }

    public int getZoomLevel() {
        return mZoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public LatLng getMapCenter() {
        return mCenter;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    /** A drag on the MapView moves the centre; finished tells whether the finger is up. */
    void moveCenter(LatLng center, boolean finished) {
        mCenter = center;
        cameraChanged(finished);
    }

    private void cameraChanged(boolean finished) {
        mMapView.invalidate();
        if (mCameraChangeListener != null) {
            CameraPosition position = new CameraPosition(mCenter, mZoom);
            mCameraChangeListener.onCameraChange(position);
            if (finished) {
                mCameraChangeListener.onCameraChangeFinish(position);
            }
        }
    }

    void clear() {
        mMarkers.clear();
        mCameraChangeListener = null;
    }

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }
}
