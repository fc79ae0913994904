/*
 * Drives the delivery-address form reached from the confirm-order screen: each test registers a
 * new user, buys one good, and opens the form through the address dialog's create button. The
 * first test places the device with TestDevice.isAt, picks a place on the map screen by search and
 * by the nearby list, saves, and checks both the dialog and the server's stored coordinates. The
 * others cover a failed location and a save without a place.
 */
package com.landavio.app.mainmodule;

import static com.landavio.app.mainmodule.CartJobsTest.dialogView;
import static com.landavio.app.mainmodule.CartJobsTest.newUser;
import static com.landavio.app.mainmodule.CartJobsTest.row;
import static com.landavio.app.mainmodule.CartJobsTest.server;
import static com.landavio.app.mainmodule.CartJobsTest.uid;
import static com.landavio.app.mainmodule.OrderConfirmJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.landavio.app.R;
import com.landavio.app.TestDevice;
import com.landavio.app.mainmodule.activity.CommodityAddressActivity;
import com.landavio.app.mapmodule.activity.EditAddressActivity;
import com.landavio.host.AppHost;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J21: a new delivery address, its place picked on the map (/map/eidit_address), from the confirm order's address dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Test
    public void j21_placePickedOnTheMapIsSavedWithItsCoordinates() throws Exception {
        // A new user has no saved addresses, so the dialog later lists exactly the one made here.
        newUser();
        Activity confirm = OrderConfirmJobsTest.buyNow(1);
        Activity form = newAddressForm(confirm);
        assertTrue(form instanceof CommodityAddressActivity);

        // the phone stands at 三里屯: the map centres there and lists the places around it
        TestDevice.isAt(39.9330, 116.4540, "北京市", "北京市");
        // TestDevice.isAt runs before the tap, so the map screen finds a fix as it opens.
        form.findViewById(R.id.activity_commodity_address_select_rl).performClick();
        Activity map = AppHost.startNext();
        assertTrue(map instanceof EditAddressActivity);
        // Advances the main looper by one simulated second so the map can centre on the fix and
        // list places around it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a keyword lists the server's matching places in the located province; picking one fills the form
        EditText search = map.findViewById(R.id.activity_edit_address_et);
        Thread.sleep(1100);     // the box's first (empty) text passes its 1 s debounce and is skipped
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        search.setText("商场");
        RecyclerView suggestions = map.findViewById(R.id.activity_edit_address_edit_rv);
        // The suggestion list is shown as soon as text is typed, before any results arrive.
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        AppHost.waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(3, suggestions.getAdapter().getItemCount());          // 天河城 (广州) is left out
        assertEquals("国贸商城", text(row(suggestions, 1), R.id.item_address_tencent_one_edit_tv));
        // Tapping row 1 returns 国贸商城 to the form and closes the map at once; idle() then lets the
        // form show it.
        row(suggestions, 1).findViewById(R.id.item_address_tencent_all_edit_rl).performClick();
        assertTrue(map.isFinishing());
        CartJobsTest.idle();
        assertEquals("国贸商城", text(form.getWindow().getDecorView(), R.id.activity_commodity_address_select_address_tv));

        // again, now picking the place from the map's own list
        form.findViewById(R.id.activity_commodity_address_select_rl).performClick();
        // A second map screen for the same form; this time its own nearby list is used, not the
        // search list.
        map = AppHost.startNext();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView places = map.findViewById(R.id.activity_edit_address_rv);
        AppHost.waitFor(() -> places.getAdapter().getItemCount() > 0);
        // Row 0 of the nearby list names 三里屯太古里, which replaces the earlier pick in the form.
        assertEquals("三里屯太古里", text(row(places, 0), R.id.item_address_tencent_one_tv));
        row(places, 0).findViewById(R.id.item_address_tencent_all_rl).performClick();
        assertTrue(map.isFinishing());
        CartJobsTest.idle();
        assertEquals("三里屯太古里", text(form.getWindow().getDecorView(), R.id.activity_commodity_address_select_address_tv));

        ((EditText) form.findViewById(R.id.activity_commodity_address_name_et)).setText("赵六");
        ((EditText) form.findViewById(R.id.activity_commodity_address_phone_et)).setText("13700000003");
        ((EditText) form.findViewById(R.id.activity_commodity_address_door_et)).setText("3号楼2单元");
        // Name, phone and door number are filled and a place is picked, so the save is accepted
        // and the form closes.
        form.findViewById(R.id.activity_commodity_address_save_btn).performClick();
        AppHost.waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the address dialog now lists it, and the server holds the place's own coordinates
        row(confirm.findViewById(R.id.fragment_platform_give_rv), 0).findViewById(R.id.item_platform_header_address_rl).performClick();
        RecyclerView addresses = dialogView(confirm).findViewById(R.id.dialog_platform_give_address_rv);
        AppHost.waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        // The listed address joins the picked place name and the door number: 三里屯太古里 + 3号楼2单元.
        assertEquals("三里屯太古里3号楼2单元", text(row(addresses, 0), R.id.item_platform_give_address_address_tv));
        // The app shows no coordinates, so the test asks the server's address list directly for
        // the new user's first address.
        JsonObject saved = server("Api/Account/MyAddressList.aspx", "uid", uid(), "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        // 39.9334, 116.4539 differ from the device's 39.9330, 116.4540: the saved point is the
        // picked place's, not the phone's, and the 1e-9 tolerance leaves no room to mix them up.
        assertEquals(39.9334, saved.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.4539, saved.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void j21_aFailedLocationIsShownAndTriedAgain() throws Exception {
        newUser();
        Activity form = newAddressForm(OrderConfirmJobsTest.buyNow(1));
        // location allowed, but the phone knows no place yet: the map says so and stays where it was
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        form.findViewById(R.id.activity_commodity_address_select_rl).performClick();
        Activity map = AppHost.startNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取当前位置失败，请检查GPS是否开启", ShadowToast.getTextOfLatestToast());
        TencentMap tencentMap = ((MapView) map.findViewById(R.id.activity_edit_address_map)).getMap();
        // Zoom 11 is the map's level before any fix; 17 below is the level after centring on one.
        assertEquals(11, tencentMap.getZoomLevel());
        // once the phone has a fix, the next report centres the map on it
        TestDevice.isAt(39.9330, 116.4540, "北京市", "北京市");
        // Ten simulated seconds let a later location report pick up the fix set just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(39.9330, tencentMap.getMapCenter().getLatitude(), 1e-9);
        assertEquals(17, tencentMap.getZoomLevel());
    }

    @Test
    public void j21_saveWithoutAPickedPlaceIsRefused() throws Exception {
        newUser();
        Activity form = newAddressForm(OrderConfirmJobsTest.buyNow(1));
        ((EditText) form.findViewById(R.id.activity_commodity_address_name_et)).setText("赵六");
        ((EditText) form.findViewById(R.id.activity_commodity_address_phone_et)).setText("13700000003");
        // No place was picked, so the save is refused with a toast and the form stays open.
        form.findViewById(R.id.activity_commodity_address_save_btn).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** The confirm order's address dialog, then its 新建地址: the address form. */
    private static Activity newAddressForm(Activity confirm) throws Exception {
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        // Three rows for the one good bought: header, that good, footer; the address area sits in
        // header row 0.
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 3);
        row(preview, 0).findViewById(R.id.item_platform_header_address_rl).performClick();
        // The newest dialog fragment is the address dialog; its create button starts the form,
        // which startNext returns.
        dialogView(confirm).findViewById(R.id.dialog_platform_give_crate_address_btn).performClick();
        return AppHost.startNext();
    }
}
