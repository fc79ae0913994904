/*
 * Robolectric tests of the order confirmation screen reached through buy now, for delivery and for
 * pick-up, ending on the payment screen and a check of the order the server stored. Setup runs
 * through CartJobsTest helpers: newUser makes a user and server calls the app's API directly to
 * add addresses or claim coupons before the screen opens. buyNow sets the count in the buy-now
 * dialog and returns the ConfirmationOrder activity; submit taps a submit button after pause,
 * checks the payment screen's money extra, then fetches the order by the id in its data extra. The
 * list dialogs need later() after a tap before the choice shows on the preview.
 */
package com.landavio.app.mainmodule;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.landavio.app.mainmodule.CartJobsTest.dialogView;
import static com.landavio.app.mainmodule.CartJobsTest.newUser;
import static com.landavio.app.mainmodule.CartJobsTest.row;
import static com.landavio.app.mainmodule.CartJobsTest.server;
import static com.landavio.app.mainmodule.CartJobsTest.uid;
import static com.landavio.app.mainmodule.HomeJobsTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landavio.app.R;
import com.landavio.app.TestDevice;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.activity.ConfirmationOrder;
import com.landavio.app.paymodule.app.activity.OrderPaymentActivity;
import com.landavio.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** J19 confirm order for delivery, J20 for pick-up: both end on /pay/order_payment with the server's order. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmJobsTest {

    @Test
    @Config(qualifiers = "de")   // a phone set to German writes decimal commas
    public void j19_deliveryWithPickedAddressTimeAndCoupon() throws Exception {
        newUser();
        // Both addresses go in through the API; only the first has isDefault 1, which is why the
        // preview first shows 李四.
        server("Api/Account/AddAddress.aspx", "uid", uid(), "name", "李四", "phone", "13700000001", "location", "北京市朝阳区三里屯太古里",
                "longitude", "116.4539", "latitude", "39.9334", "detail", "1号楼", "isDefault", "1");
        server("Api/Account/AddAddress.aspx", "uid", uid(), "name", "王五", "phone", "13700000002", "location", "北京市海淀区中关村广场",
                "longitude", "116.3125", "latitude", "39.9811", "detail", "B座8层", "isDefault", "0");
        // Claimed before the screen opens, so the coupon dialog has this entry to offer.
        server("Api/Store/CouponReceive.aspx", "uid", uid(), "cid", "1", "cpid", "4");          // 满15减3
        Activity confirm = buyNow(2);                                                         // 2 × 15.80
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        // Three preview rows: row 0 holds address and time, row 2 the coupon footer.
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 3);
        assertEquals("李四 13700000001", text(row(preview, 0), R.id.activity_confirmation_name_tv));

        // the address dialog lists the server's addresses; pick the second
        row(preview, 0).findViewById(R.id.item_platform_header_address_rl).performClick();
        RecyclerView addresses = dialogView(confirm).findViewById(R.id.dialog_platform_give_address_rv);
        AppHost.waitFor(() -> addresses.getAdapter().getItemCount() == 2);
        row(addresses, 1).findViewById(R.id.item_platform_give_address_all).performClick();
        later();
        assertEquals("王五 13700000002", text(row(preview, 0), R.id.activity_confirmation_name_tv));

        // a delivery time: the second slot the server offers
        row(preview, 0).findViewById(R.id.item_platform_header_time_rl).performClick();
        RecyclerView times = dialogView(confirm).findViewById(R.id.dialog_platform_give_time_rv);
        AppHost.waitFor(() -> times.getAdapter().getItemCount() > 1);
        // The slot text is read before the tap, so the preview and the stored order can be
        // compared with what the dialog showed.
        String slot = text(row(times, 1), R.id.item_platform_give_time_tv);
        row(times, 1).findViewById(R.id.item_platform_give_time_rl).performClick();
        later();
        assertEquals(slot, text(row(preview, 0), R.id.activity_confirmation_time_tv));

        // the coupon: 31.60 + freight 5.00 − 3 = 33.60
        row(preview, 2).findViewById(R.id.item_confirmation_order_footer_coupon).performClick();
        RecyclerView coupons = dialogView(confirm).findViewById(R.id.dialog_order_coupon_title_rv);
        assertEquals("满15  减¥3", text(row(coupons, 0), R.id.item_order_coupon_tv));
        row(coupons, 0).findViewById(R.id.item_order_coupon_rl).performClick();
        CartJobsTest.idle();
        assertEquals("满15减3元", text(row(preview, 2), R.id.item_confirmation_order_footer_coupon_tv));
        // Under the German locale the total still reads with a point, so the money text must not
        // follow the phone's decimal comma.
        assertEquals("33.60", ((TextView) confirm.findViewById(R.id.activity_confirmation_money_tv)).getText().toString());

        JsonObject order = submit(confirm, R.id.fragment_platform_give_btn, "33.60");
        // achievedType is "0" for delivery here and "1" for pick-up in j20.
        assertEquals("0", order.get("achievedType").getAsString());
        assertEquals("王五", order.getAsJsonObject("address").get("name").getAsString());
        // Only the part of the slot from its first space onward must match the end of the stored
        // arrive time.
        assertTrue(order.get("arriveTime").getAsString().endsWith(slot.substring(slot.indexOf(' '))));
        // compareTo rather than equals, so 3 and 3.00 match despite differing BigDecimal scales.
        assertEquals(0, new BigDecimal("3").compareTo(order.get("couponMoney").getAsBigDecimal()));
    }

    @Test
    public void j19_withoutAddressOrTimeNothingIsSubmitted() throws Exception {
        newUser();                                                         // a new user has no address
        Activity confirm = buyNow(1);
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 3);
        // A new user has no address, so the preview shows the unselected-address marker.
        assertEquals(View.VISIBLE, row(preview, 0).findViewById(R.id.activity_confirmation_unselect_address_iv).getVisibility());
        pause();
        confirm.findViewById(R.id.fragment_platform_give_btn).performClick();
        // The refusal toast is read at once, so the missing address is caught before anything is
        // sent.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        CartJobsTest.assertNotStarted(confirm, OrderPaymentActivity.class);
    }

    @Test
    public void j19_outOfDeliveryHoursNoTimeIsOfferedAndTheServerRefuses() throws Exception {
        newUser();
        server("Api/Account/AddAddress.aspx", "uid", uid(), "name", "李四", "phone", "13700000001", "location", "深圳市福田区",
                "longitude", "114.0579", "latitude", "22.5431", "detail", "1号", "isDefault", "1");
        CitysEntity.ListEntity shenzhen = new CitysEntity.ListEntity();   // the server's city 4 has no delivery hours
        shenzhen.id = "4";
        // Saving city 4 as the current city before buyNow makes the confirmation screen load that
        // city's times.
        LoginManager.getInstance().saveCityInfo(shenzhen);
        Activity confirm = buyNow(2);
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        AppHost.waitFor(() -> "超过运营时间".equals(text(row(preview, 0), R.id.activity_confirmation_time_tv)));

        pause();
        confirm.findViewById(R.id.fragment_platform_give_btn).performClick();
        // Unlike the missing-address case, this toast is awaited, since the refusal comes back
        // from the server.
        AppHost.waitForToast("请选择送达时间");
        CartJobsTest.assertNotStarted(confirm, OrderPaymentActivity.class);
    }

    @Test
    @Config(qualifiers = "de")
    public void j20_pickUpAtTheNearestStore() throws Exception {
        newUser();
        Activity confirm = buyNow(1);
        FragmentTabHost tabs = confirm.findViewById(R.id.activity_confirmation_order_tabhost);
        // Tab 1 is pick-up; the click goes through the tab's own view, as a user tap would.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        CartJobsTest.idle();
        RecyclerView preview = confirm.findViewById(R.id.fragment_get_to_shop_rv);
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 3);

        // no store yet: refused on screen
        pause();
        confirm.findViewById(R.id.fragment_get_to_shop_btn).performClick();
        // With no store chosen the refusal is an immediate toast.
        assertEquals("请选择自提门店", ShadowToast.getTextOfLatestToast());

        // a pick-up phone of the user's own, kept through the choices below
        ((EditText) row(preview, 0).findViewById(R.id.fragment_get_to_shop_user_phone_et)).setText("13700000009");

        // the store tap asks for location: refused, it says why; allowed (the phone is near 王府井), the stores come nearest first
        row(preview, 0).findViewById(R.id.item_header_get_to_shop_address_rl).performClick();
        // Each tap on the store row issues its own permission request, so answerLocation is called
        // once per tap.
        answerLocation(confirm, PERMISSION_DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("位置权限"));
        row(preview, 0).findViewById(R.id.item_header_get_to_shop_address_rl).performClick();
        // The location is set before granting, so the store list can be ordered from that point.
        TestDevice.isAt(39.9150, 116.4100, "北京市", "北京市");
        answerLocation(confirm, PERMISSION_GRANTED);
        CartJobsTest.idle();
        RecyclerView stores = dialogView(confirm).findViewById(R.id.dialog_platform_gts_address_rv);
        // Three stores, with 王府井 first as the one nearest the set location.
        AppHost.waitFor(() -> stores.getAdapter().getItemCount() == 3);
        assertEquals("LandaVio 王府井门店", text(row(stores, 0), R.id.item_platform_gts_address_name_cb));
        row(stores, 0).findViewById(R.id.item_platform_gts_address_all).performClick();
        later();
        assertEquals("LandaVio 王府井门店", text(row(preview, 0), R.id.activity_confirmation_shop_name_tv));

        row(preview, 0).findViewById(R.id.item_header_get_to_shop_time_rl).performClick();
        RecyclerView times = dialogView(confirm).findViewById(R.id.dialog_platform_give_time_rv);
        AppHost.waitFor(() -> times.getAdapter().getItemCount() > 0);
        row(times, 0).findViewById(R.id.item_platform_gts_time_rl).performClick();
        later();
        // The phone typed earlier must survive the store and time choices.
        assertEquals("13700000009", text(row(preview, 0), R.id.fragment_get_to_shop_user_phone_et));
        ((EditText) row(preview, 2).findViewById(R.id.item_platform_header_message_et)).setText("要大个+脆甜的");

        JsonObject order = submit(confirm, R.id.fragment_get_to_shop_btn, "15.80");
        assertEquals("1", order.get("achievedType").getAsString());
        assertEquals("LandaVio 王府井门店", order.getAsJsonObject("address").get("name").getAsString());
        assertEquals("要大个+脆甜的", order.get("remark").getAsString());    // the remark as typed
    }

    // ------------------------------------------------------------------ helpers

    /** Buy now from the product details: count × 阿克苏冰糖心苹果 1kg (15.80), then the confirm order screen. */
    static Activity buyNow(int count) throws Exception {
        Activity details = CartJobsTest.openProduct(CartJobsTest.GID);
        View dialog = CartJobsTest.buyNowDialog(details);
        ((ViewGroup) dialog.findViewById(R.id.item_join_shop_car_flex_box)).getChildAt(0).performClick();
        // The first spec in the flex box is picked, then add is pressed count−1 times; a count of
        // 1 or less presses it never.
        for (int i = 1; i < count; i++) {
            dialog.findViewById(R.id.dialog_jion_shop_add_img).performClick();
        }
        dialog.findViewById(R.id.dialog_jion_shop_sure_rl).performClick();
        // The sure button must start ConfirmationOrder directly.
        Activity confirm = AppHost.startNext();
        assertTrue(confirm instanceof ConfirmationOrder);
        return confirm;
    }

    /** Taps submit: /pay/order_payment opens with the server's order id and total; returns the server's order. */
    static JsonObject submit(Activity confirm, int button, String total) throws Exception {
        // The pause lets the tap guards accept the submit click.
        pause();
        confirm.findViewById(button).performClick();
        Activity pay = AppHost.startNext();
        assertTrue(pay instanceof OrderPaymentActivity);
        assertEquals(total, pay.getIntent().getStringExtra("money"));
        // The payment screen's data extra carries the new order's id, passed to the server as oid.
        JsonObject answer = server("Api/Account/Order/MyOrderDetail.aspx", "uid", uid(), "oid", pay.getIntent().getStringExtra("data"));
        assertEquals("200", answer.get("code").getAsString());
        JsonObject order = answer.getAsJsonObject("data");
        // A just-submitted order must be in state 1 and its payMoney equal to the total on screen.
        assertEquals("1", order.get("state").getAsString());
        assertEquals(0, new BigDecimal(total).compareTo(order.get("payMoney").getAsBigDecimal()));
        return order;
    }

    /** Answers the screen's location request as the system's permission screen does. */
    static void answerLocation(Activity screen, int answer) {
        // The first REQUEST_PERMISSIONS intent is answered through receiveResult with the
        // permission screen's extras; intents queued before it are consumed.
        for (ShadowActivity.IntentForResult ask; (ask = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
                // The answer always names ACCESS_COARSE_LOCATION, whatever permissions the screen
                // asked for.
                shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{ACCESS_COARSE_LOCATION})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
                return;
            }
        }
        // An empty queue means the screen asked for nothing, which fails the test.
        throw new AssertionError("no location asked for");
    }

    /** The list dialogs report a tapped row 500 ms later. */
    static void later() {
        // 600 ms covers the 500 ms delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(View parent, int id) {
        // EditText extends TextView, so this also reads the pick-up phone field.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
