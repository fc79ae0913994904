/*
 * Robolectric tests that drive the home screen through AppHost and check the screens it starts,
 * the home list's sections and paged guesses, city switching by picker or by location, and
 * claiming store coupons. The static helpers are shared with other tests: homeList waits until the
 * home RecyclerView holds its eight rows, row scrolls a list until a bound view holder exists,
 * assertScreen compares an Intent's target with an activity class, and pause advances the main
 * looper between taps. Every test waits through homeList before touching rows, because rows exist
 * only once the adapter has loaded and bound them.
 */
package com.landavio.app.mainmodule;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavio.app.R;
import com.landavio.app.TestDevice;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.activity.AdAreaActivity;
import com.landavio.app.mainmodule.activity.CitySelectActivity;
import com.landavio.app.mainmodule.activity.CommodityListActivity;
import com.landavio.app.mainmodule.activity.ProductDetailsActivity;
import com.landavio.app.mainmodule.dialog.CouponDialog;
import com.landavio.app.usermodule.activity.setting.UserAboutUsActivity;
import com.landavio.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J4 home feed, J5 home taps, J6 city select, J7 located city, J8 store coupons. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** The next screen of the app's own that is started, not started here. */
    static void assertScreen(Class<?> screen, Intent intent) {
        // Only the component's class name is compared, so the package of the Intent is not
        // checked; an Intent without a component gives null from getComponent and throws instead
        // of failing the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The row at position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        // Each polling attempt scrolls and then lets the main looper run 20 ms of queued work, so
        // the scroll's layout pass can bind the holder before it is looked up.
        AppHost.waitFor(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again because the waiting lambda only reports a boolean.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Time for the app's double-click guards (ButtonUtils). */
    static void pause() {
        // idleFor advances the looper's clock by two seconds and runs what falls due, so no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Rows 0 to 7 are the sections plus the guess row, so row(list, 7) in guessCount depends on
     * this wait having finished.
     */
    static RecyclerView homeList(Activity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.fragment_main_recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 8);   // 7 sections + guess-you-like
        return list;
    }

    /**
     * Counts the items of the nested RecyclerView inside row 7, so the result tracks paged guess
     * loads while the outer count stays 8.
     */
    static int guessCount(RecyclerView list) throws Exception {
        return ((RecyclerView) row(list, 7).findViewById(R.id.item_recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheDefaultCitysSectionsPagedGuessesAndTheMessageBell() throws Exception {
        Activity home = AppHost.launchHome();
        RecyclerView list = homeList(home);
        // The user is created after home loaded, and the autoRefresh below reloads home so the
        // bell can reflect that user.
        String uid = TestUser.newUser();   // a new user has one unread message
        SmartRefreshLayout refresh = home.findViewById(R.id.fragment_main_smart_refresh_layout);
        refresh.autoRefresh();
        // With no city picked yet, home shows the default 北京 and LoginManager holds cid "1"; the
        // city tests expect "2" after switching to 广州.
        assertEquals("北京", ((TextView) home.findViewById(R.id.fragment_main_location_tv)).getText().toString());
        assertEquals("1", LoginManager.getInstance().getCid());
        assertTrue(AppHost.visibleTexts(row(list, 1)).containsAll(java.util.Arrays.asList("新鲜水果", "休闲零食")));

        ImageView bell = home.findViewById(R.id.fragment_main_notification_img);
        // getCreatedFromResId reports the resource the drawable was inflated from, so the wait
        // ends once the bell shows icon_main_notification.
        AppHost.waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.icon_main_notification);
        bell.performClick();
        Intent page = AppHost.nextIntent();
        assertScreen(UserAboutUsActivity.class, page);
        assertEquals("消息中心", page.getStringExtra("title"));
        // The message URL must carry the new user's id as the first query parameter, with more
        // parameters after the ampersand.
        assertTrue(page.getStringExtra("url").startsWith("Mobile/Message.aspx?userId=" + uid + "&"));

        // Guesses page in twenties: the first page has exactly 20, and one load more yields
        // between 21 and 39, so that second page is short.
        assertEquals(20, guessCount(list));
        refresh.autoLoadMore();
        AppHost.waitFor(() -> guessCount(list) > 20);
        assertTrue(guessCount(list) < 40);
        refresh.autoLoadMore();   // past the last page: the end row, no more loading
        // The end row is appended to the outer list, taking it from 8 rows to 9.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void homeTapsOpenTheirScreens() throws Exception {
        Activity home = AppHost.launchHome();
        RecyclerView list = homeList(home);

        ((ViewGroup) row(list, 3).findViewById(R.id.item_home_double_module_recyclerview)).getChildAt(0).performClick();
        Intent product = AppHost.nextIntent();
        assertScreen(ProductDetailsActivity.class, product);
        // Any all-digit gid passes, since the product in the first cell is not fixed by the test.
        assertTrue(product.getStringExtra("gid").matches("\\d+"));

        row(list, 4).findViewById(R.id.item_home_alone_img).performClick();
        Intent ads = AppHost.nextIntent();
        assertScreen(AdAreaActivity.class, ads);
        // The served home data fixes these ids, so the ad area and commodity list taps expect
        // exact values.
        assertEquals("1", ads.getStringExtra("id"));

        row(list, 5).findViewById(R.id.item_home_3_one_img).performClick();
        Intent goods = AppHost.nextIntent();
        assertScreen(CommodityListActivity.class, goods);
        assertEquals("902", goods.getStringExtra("id"));

        row(list, 6).findViewById(R.id.item_home_4_module_four_img).performClick();
        Intent web = AppHost.nextIntent();
        assertScreen(UserAboutUsActivity.class, web);
        assertEquals("Mobile/HelpList.aspx", web.getStringExtra("url"));

        // A category button opens the classification tab on that category.
        ((ViewGroup) row(list, 1).findViewById(R.id.item_recyclerview)).getChildAt(1).performClick();
        // The tap on row 1's second category button switches the FragmentTabHost to tab 1.
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        AppHost.waitFor(() -> tabs.getCurrentTab() == 1);
        RecyclerView subs = home.findViewById(R.id.fragment_classification_commodity_recyclerview);
        AppHost.waitFor(() -> subs.getAdapter().getItemCount() == 4);   // header + 时令蔬菜's 3 subcategories
        // Row 0 of the subcategory list is a header naming the chosen category.
        assertEquals("时令蔬菜", ((TextView) row(subs, 0).findViewById(R.id.item_classification_header_name)).getText().toString());

        // Back, pressed there, returns to the home tab.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both halves of the key press are sent because Activity starts back handling on the UP
        // event; the tab check follows at once, so the switch is expected synchronously.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void citySelectFiltersAndThePickedCityReloadsHome() throws Exception {
        Activity home = AppHost.launchHome();
        RecyclerView list = homeList(home);
        home.findViewById(R.id.fragment_main_home_location_ll).performClick();
        CitySelectActivity select = (CitySelectActivity) AppHost.startNext();
        RecyclerView groups = select.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> groups.getAdapter().getItemCount() == 3);   // B, G, S
        ((EditText) select.findViewById(R.id.activity_main_city_search_et)).setText("广");
        // The filter is checked right after setText, so typing 广 must narrow the three letter
        // groups to one without waiting.
        assertEquals(1, groups.getAdapter().getItemCount());

        // A one-element array lets the anonymous observer raise a count that the waiting lambda
        // can read, since captured locals must be effectively final.
        int[] reloads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Two levels of row: the first group, then the first city inside that group's own
        // RecyclerView.
        TextView city = row((RecyclerView) row(groups, 0).findViewById(R.id.item_recyclerview), 0).findViewById(R.id.item_city_name_tv);
        assertEquals("广州", city.getText().toString());
        city.performClick();
        // Picking a city must finish the picker and update home's label and LoginManager before
        // the click returns, so these checks do not wait.
        assertTrue(select.isFinishing());
        assertEquals("广州", ((TextView) home.findViewById(R.id.fragment_main_location_tv)).getText().toString());
        assertEquals("2", LoginManager.getInstance().getCid());
        // onChanged counts only whole-list notifications, so item-range updates do not add to
        // reloads.
        AppHost.waitFor(() -> reloads[0] >= 2 && list.getAdapter().getItemCount() == 8);   // home, then its guesses
    }

    @Test
    public void aLocatedCityElsewhereOffersToSwitch() throws Exception {
        AppHost.launchHome();   // the first start keeps 北京
        // Location is set after the first start, so the next launch finds a saved 北京 that differs
        // from the located 广州市.
        TestDevice.isAt(23.13, 113.26, "广东省", "广州市");

        Activity home = AppHost.launch();
        RecyclerView list = homeList(home);
        // The switch offer appears asynchronously, so the latest dialog is polled until one
        // exists.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("检测到您当前城市是\"广州市\",是否切换城市？", ((TextView) offer.findViewById(R.id.bind_dialog_message_tv)).getText().toString());
        // The observer is registered only after the offer appears, so the reloads it counts come
        // from confirming the switch, not from the initial load.
        int[] reloads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        offer.findViewById(R.id.cancel).performClick();   // the right button, 确定
        assertEquals("广州", ((TextView) home.findViewById(R.id.fragment_main_location_tv)).getText().toString());
        assertEquals("2", LoginManager.getInstance().getCid());
        AppHost.waitFor(() -> reloads[0] >= 2 && list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void aLocatedCityIsOfferedBeforeAnyCityIsSaved() throws Exception {
        TestDevice.isAt(23.13, 113.26, "广东省", "广州市");   // location allowed before the first start
        Activity home = AppHost.launchHome();
        homeList(home);
        // Here the offer must appear even though no city was saved before this start.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("检测到您当前城市是\"广州市\",是否切换城市？", ((TextView) offer.findViewById(R.id.bind_dialog_message_tv)).getText().toString());
        offer.findViewById(R.id.cancel).performClick();   // the right button, 确定
        assertEquals("广州", ((TextView) home.findViewById(R.id.fragment_main_location_tv)).getText().toString());
    }

    @Test
    public void locationAllowedOnTheFirstStartOffersToSwitch() throws Exception {
        // The permission answer is delivered by calling onRequestPermissionsResult directly with
        // the request code home used.
        Activity home = firstStartAskingForLocation();
        // The location is set before the grant, so the answer finds a 上海市 fix to offer.
        TestDevice.isAt(31.23, 121.47, "上海市", "上海市");
        home.onRequestPermissionsResult(locationRequest(home), new String[]{ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_GRANTED});
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("检测到您当前城市是\"上海市\",是否切换城市？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bind_dialog_message_tv)).getText().toString());
    }

    @Test
    public void locationRefusedOnTheFirstStartSaysSo() throws Exception {
        Activity home = firstStartAskingForLocation();
        home.onRequestPermissionsResult(locationRequest(home), new String[]{ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_DENIED});
        // A denial is reported as a toast right away, with no wait.
        assertEquals("定位未授权，无法定位当前位置", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first start of the newest version: home's tab asks for location, and the user answers
     * once home has loaded. (With an update offered, its storage request races the tab's.)
     */
    private static Activity firstStartAskingForLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting versionCode to 2 on the shadowed package info before launch is what makes this
        // start the newest-version one described above.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Activity home = AppHost.launchHome();
        homeList(home);
        return home;
    }

    /** The request code that the system's permission screen was asked with, as it answers it. */
    private static int locationRequest(Activity home) {
        // Drains the activity's queue of for-result starts; other intents ahead of the permission
        // request are consumed and skipped.
        for (ShadowActivity.IntentForResult ask; (ask = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
                return ask.requestCode;
            }
        }
        // An empty queue means home never asked, which fails the test.
        throw new AssertionError("home asked for no permission");
    }

    @Test
    public void storeCouponsAreClaimedOnceEach() throws Exception {
        Activity home = AppHost.launchHome();
        homeList(home);
        // The user is created after home loads, so the coupon claim is made as that user.
        TestUser.newUser();
        home.findViewById(R.id.fragment_main_home_get_discount_ll).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        // The dialog is read straight after the click, so the coupon entry must show a
        // CouponDialog synchronously.
        assertTrue(coupons instanceof CouponDialog);
        assertEquals("4张优惠券", ((TextView) coupons.findViewById(R.id.dialog_coupon_num_tv)).getText().toString());
        RecyclerView rows = coupons.findViewById(R.id.dialog_coupon_recycler_view);
        row(rows, 0).findViewById(R.id.item_coupon_receive_now_tv).performClick();
        AppHost.waitForToast("领取成功");
        // A successful claim also closes the dialog.
        assertTrue(!coupons.isShowing());

        home.findViewById(R.id.fragment_main_home_get_discount_ll).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        row(again.findViewById(R.id.dialog_coupon_recycler_view), 0).findViewById(R.id.item_coupon_receive_now_tv).performClick();
        // Claiming the same first coupon again gets the already-claimed toast, so each coupon can
        // be claimed once per user.
        AppHost.waitForToast("您已领取过该优惠券");
    }
}
