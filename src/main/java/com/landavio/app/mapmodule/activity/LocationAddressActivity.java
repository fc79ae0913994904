/*
 * Shows one place from an order on a Tencent map and tracks the user's own position against it.
 * initData reads the order entity and title from the intent. initViews places the target marker,
 * centres on it at zoom 16 and starts location updates. Each location report moves a single user
 * marker and writes the straight-line distance to the target. Buttons recentre on the user and
 * zoom in or out within the map's limits.
 */
package com.landavio.app.mapmodule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.mapmodule.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Other screens open this activity through ARouter by this exact path, passing the "entity" and
 * "title" extras.
 */
@Route(path = "/map/location_address")
public class LocationAddressActivity extends BaseActivity implements TencentLocationListener {
    private MapView mapView;

    private MyOrderDetailEntity entity;
    private TencentMap tencentMap;
    private String title;
    private TextView shopNameTv;
    private TextView distanceTv;
    private LinearLayout bottomLl;
    private Marker mLocationMarker;
    private TencentLocationManager locationManager;
    /**
     * Set in initData from the title; it decides the marker icon and whether the name and distance
     * bar is shown.
     */
    private boolean isShop = true;

    /**
     * Latest user fix; it stays null until the first successful report, which is why the recentre
     * button checks it.
     */
    private LatLng latLngLocation;
    /**
     * Target coordinates parsed from the order's address, and the reference point for every
     * distance shown.
     */
    private LatLng shopLatLng;

    private RelativeLayout currentLocationRl;
    private RelativeLayout addLocationRl;
    private RelativeLayout delLocationRl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_address;
    }

    @Override
    protected void initData() {
        // Without the "entity" extra there is no place to show: the screen closes.
        entity = (MyOrderDetailEntity) getIntent().getSerializableExtra("entity");
        title = getIntent().getStringExtra("title");
        if (entity == null) {
            Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
            finish();
        }
        // The constant comes first, so a missing title compares as false instead of throwing.
        if ("门店位置".equals(title)) {
            isShop = true;
        } else {
            isShop = false;
        }
    }

    @Override
    protected void initViews() {
        initTitle(title);
        mapView = findViewById(R.id.activity_location_mapview);
        bottomLl = findViewById(R.id.activity_address_bottom_ll);
        shopNameTv = findViewById(R.id.activity_address_shop_name_tv);
        distanceTv = findViewById(R.id.activity_address_shop_distance_tv);
        currentLocationRl = findViewById(R.id.activity_address_current_location_rl);
        addLocationRl = findViewById(R.id.activity_address_add_location_rl);
        delLocationRl = findViewById(R.id.activity_address_del_location_rl);

        mapView.onCreate(null);
        tencentMap = mapView.getMap();
        // finish does not stop the rest of setup, so this guard keeps initViews from reading the
        // missing entity.
        if (entity == null) {
            return;
        }
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null.
        shopLatLng = new LatLng(Double.parseDouble(entity.address.latitude), Double.parseDouble(entity.address.longitude));

        MarkerOptions markerOptions = new MarkerOptions();
        if (isShop) {
            markerOptions.icon(new BitmapDescriptor(BitmapFactory.decodeResource(getResources(), R.drawable.ico_mengdian)));
            bottomLl.setVisibility(View.VISIBLE);
            shopNameTv.setText(entity.address.name);
        } else {
            markerOptions.icon(new BitmapDescriptor(BitmapFactory.decodeResource(getResources(), R.drawable.icon_qishou)));
            bottomLl.setVisibility(View.GONE);
        }
        markerOptions.position(shopLatLng);
        // 缺省为true
        markerOptions.visible(true);
        tencentMap.addMarker(markerOptions);
        tencentMap.animateTo(shopLatLng);
        tencentMap.setZoom(16);//设置地图的缩放级别

        // Location starts only after shopLatLng is set, because every fix measures its distance
        // from it.
        getLocation();
    }

    private void getLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Only the first permission decides whether to ask. When it is not granted, all three
            // are requested together with code 1, and the answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                tencentLocation();
            }
        } else {
            tencentLocation();
        }
    }

    /**
     * Updates come every 5 s with GPS allowed and are never removed after a fix; they run until
     * onDestroy.
     */
    private void tencentLocation() {
        //        创建定位实例
        locationManager = TencentLocationManager.getInstance(this);
        //        创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        //          设置定位周期（位置监听器回调周期）为5s
        request.setInterval(5000);
//          设置允许使用GPS
        request.setAllowGPS(true);

        request.setRequestLevel(0);
        //          启动定位
        locationManager.requestLocationUpdates(request, this);
    }

    @Override
    protected void initListener() {
        currentLocationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latLngLocation != null) {
                    mapView.getMap().animateTo(latLngLocation);
                }
            }
        });
        addLocationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //        放大
                int zoomLevel = tencentMap.getZoomLevel() + 1;
                if (zoomLevel >= tencentMap.getMaxZoomLevel()) {
                    zoomLevel = tencentMap.getMaxZoomLevel();
                }
                tencentMap.setZoom(zoomLevel);
            }
        });
        delLocationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //          缩小
                int zoomLevel = tencentMap.getZoomLevel() - 1;
                if (zoomLevel <= tencentMap.getMinZoomLevel()) {
                    zoomLevel = tencentMap.getMinZoomLevel();
                }
                tencentMap.setZoom(zoomLevel);
            }
        });
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            latLngLocation = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());

            // The user marker is created on the first fix and only moved afterwards, so repeated
            // reports never add markers.
            if (mLocationMarker == null) {
                mLocationMarker = tencentMap.addMarker(new MarkerOptions().position(latLngLocation));
            }
            mLocationMarker.setPosition(latLngLocation);
            // The cast drops the fraction, for example 152.8 becomes 152 and is shown as "152m".
            int distance = (int) mapView.getProjection().distanceBetween(shopLatLng, latLngLocation);
            distanceTv.setText(distance + "m");
        } else {
            Toast.makeText(this, "获取当前位置失败，请检查GPS是否开启", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only for code 1 with the first permission granted. A cancelled prompt
        // gives an empty array and leads to the toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tencentLocation();
        } else {
            Toast.makeText(this, "定位未授权，无法定位当前位置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // locationManager is null when tencentLocation never ran, for example when permission was
        // denied or the entity was missing.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        mapView.onDestroy();
        super.onDestroy();
    }

}
