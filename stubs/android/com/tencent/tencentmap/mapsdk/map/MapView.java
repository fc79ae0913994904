// Stand-in for Tencent's raster map SDK MapView (com.tencent.tencentmap.mapsdk.map, not served),
// renderer stand-in: a plain FrameLayout (inflatable) with no map tiles. It draws a plain ground
// and its markers (their icons, or a red dot) placed by Web Mercator around the map's centre at
// its zoom level; a finger drag moves the centre (calling the camera-change listener).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

public class MapView extends FrameLayout {
    private final TencentMap mMap = new TencentMap(this);
    private final Projection mProjection = new Projection();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public TencentMap getMap() {
        return mMap;
    }

    public Projection getProjection() {
        return mProjection;
    }

    // Lifecycle: the stand-in has no tiles or render thread to start or stop; onDestroy drops
    // the markers and the listener.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    /** Size of the whole world in px at the current zoom (256 dp tiles). */
    private double worldSize() {
        return 256 * Math.pow(2, mMap.getZoomLevel()) * getResources().getDisplayMetrics().density;
    }

    private double worldX(LatLng p) {
        return (p.getLongitude() / 360 + 0.5) * worldSize();
    }

    private double worldY(LatLng p) {
        double lat = Math.toRadians(p.getLatitude());
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * worldSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xffe8eedf);
        LatLng center = mMap.getMapCenter();
        double cx = worldX(center), cy = worldY(center);
        for (Marker marker : mMap.mMarkers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            float x = (float) (worldX(marker.getPosition()) - cx) + getWidth() / 2f;
            float y = (float) (worldY(marker.getPosition()) - cy) + getHeight() / 2f;
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                // The icon's bottom centre marks the spot.
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, mPaint);
            }
        }
    }

    /** A drag moves the centre opposite to the finger, as a map does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                LatLng center = mMap.getMapCenter();
                double x = worldX(center) - (event.getX() - mLastX);
                double y = worldY(center) - (event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                double lng = (x / worldSize() - 0.5) * 360;
                double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y / worldSize()) * 2 * Math.PI)) - Math.PI / 2);
                mMap.moveCenter(new LatLng(lat, lng), event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
