/*
 * Robolectric tests for the location screen behind /map/location_address. The screen places an
 * order's address on the map, adds the device's position when it has both permission and a fix,
 * shows the distance between them, and offers zoom and recentre controls. openMap fills a bare
 * order detail with the shop's name and coordinates as strings and routes to the screen with a
 * title. The title decides whether the shop bar shows. deviceIsAt runs before openMap whenever a
 * position is expected. markers reads the map's private mMarkers list by reflection.
 */
package com.landavio.app.mapmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.R;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.mapmodule.activity.LocationAddressActivity;
import com.landavio.host.AppHost;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** J26: the shop or the rider on the map (/map/location_address, opened by its route only). */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * The two points are about 200 m apart. The first test only accepts a computed distance
     * strictly between 150 and 250 m.
     */
    private static final double SHOP_LAT = 39.9219, SHOP_LNG = 116.4347; // LandaVio 朝阳门店
    private static final double ME_LAT = 39.9236, ME_LNG = 116.4339;

    /** Opens the map for a place as an order's detail carries it; grant: the location permission. */
    private static Activity openMap(String title, boolean grant) throws Exception {
        AppHost.launchHome();
        // Without the grant, the screen requests coarse location instead of locating.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        MyOrderDetailEntity order = new MyOrderDetailEntity();
        order.address = new MyOrderDetailEntity.AddressEntity();
        order.address.name = "LandaVio 朝阳门店";
        order.address.latitude = String.valueOf(SHOP_LAT);
        order.address.longitude = String.valueOf(SHOP_LNG);
        // Both the entity extra and the title string are required; without entity the screen
        // reports an error and closes.
        ARouter.getInstance().build("/map/location_address").withSerializable("entity", order).withString("title", title).navigation();
        Activity map = AppHost.startNext();
        assertTrue(map instanceof LocationAddressActivity);
        return map;
    }

    private static void deviceIsAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager takes this as its latest fix and passes it to listeners.
        shadowOf(lm).simulateLocation(here);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(TencentMap map) throws Exception {
        // If the map class renames this field, the lookup throws NoSuchFieldException.
        Field f = TencentMap.class.getDeclaredField("mMarkers");
        f.setAccessible(true);
        return (List<Marker>) f.get(map);
    }

    @Test
    public void theShopOnTheMapWithMyPositionDistanceAndZoom() throws Exception {
        deviceIsAt(ME_LAT, ME_LNG);
        Activity screen = openMap("门店位置", true);
        MapView mapView = screen.findViewById(R.id.activity_location_mapview);
        TencentMap map = mapView.getMap();
        TextView distance = screen.findViewById(R.id.activity_address_shop_distance_tv);
        // The distance text fills only after the location answer arrives, so every other check
        // waits for it.
        AppHost.waitFor(() -> distance.getText().length() > 0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_address_bottom_ll).getVisibility());
        assertEquals("LandaVio 朝阳门店", ((TextView) screen.findViewById(R.id.activity_address_shop_name_tv)).getText().toString());
        List<Marker> markers = markers(map);
        // Index 0 is the shop and index 1 is the device, in the order the markers were added.
        assertEquals(2, markers.size()); // the shop and me
        assertEquals(SHOP_LAT, markers.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(ME_LNG, markers.get(1).getPosition().getLongitude(), 1e-9);
        // The map starts centred on the shop at zoom 16.
        assertEquals(SHOP_LAT, map.getMapCenter().getLatitude(), 1e-9);
        assertEquals(16, map.getZoomLevel());
        // The expected value uses the map's own projection, truncated to whole metres. For
        // example, 201.7 becomes 201, and the label must then read "201m".
        int metres = (int) mapView.getProjection().distanceBetween(new LatLng(SHOP_LAT, SHOP_LNG), new LatLng(ME_LAT, ME_LNG));
        assertTrue(metres > 150 && metres < 250);
        assertEquals(metres + "m", distance.getText().toString());

        screen.findViewById(R.id.activity_address_add_location_rl).performClick();
        // Each tap on the add control raises the zoom by one. Three more taps must stop at the
        // maximum, and one tap on the del control lowers it by one.
        assertEquals(17, map.getZoomLevel());
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.activity_address_add_location_rl).performClick();
        }
        assertEquals(map.getMaxZoomLevel(), map.getZoomLevel());
        screen.findViewById(R.id.activity_address_del_location_rl).performClick();
        assertEquals(map.getMaxZoomLevel() - 1, map.getZoomLevel());

        // The current-location control recentres the map on the device.
        screen.findViewById(R.id.activity_address_current_location_rl).performClick();
        assertEquals(ME_LAT, map.getMapCenter().getLatitude(), 1e-9);
    }

    @Test
    public void theRiderHasNoShopBarAndALocationFailureIsShown() throws Exception {
        // No fix on the device: the app says so.
        Activity rider = openMap("骑手位置", true);
        // The rider title hides the shop bar even though the order carries a shop name.
        assertEquals(View.GONE, rider.findViewById(R.id.activity_address_bottom_ll).getVisibility());
        AppHost.waitForToast("获取当前位置失败，请检查GPS是否开启");
        // With no device fix, only the place's marker is drawn.
        assertEquals(1, markers(((MapView) rider.findViewById(R.id.activity_location_mapview)).getMap()).size());
    }

    @Test
    public void openedWithoutItsPlaceTheMapSaysSoAndCloses() throws Exception {
        AppHost.launchHome();
        // No entity extra is sent, so the screen shows an error toast and finishes.
        ARouter.getInstance().build("/map/location_address").withString("title", "门店位置").navigation();
        Activity map = AppHost.startNext();
        assertEquals("异常", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
    }

    @Test
    public void aRefusedLocationPermissionIsShown() throws Exception {
        Activity screen = openMap("门店位置", false);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // The denial is delivered under request code 1, and the screen answers with its
        // not-authorised toast.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertEquals("定位未授权，无法定位当前位置", ShadowToast.getTextOfLatestToast());
    }
}
