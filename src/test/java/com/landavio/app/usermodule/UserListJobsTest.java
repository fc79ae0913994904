/*
 * Robolectric tests of the user's profile and list screens, each opened by its ARouter route on
 * top of the home screen that the @Before method launches. Data a test changes is created on the
 * test server through api() for a newly registered user. This lets screen rows be compared with
 * what the server returns, while the demo user reached through TestUser.login is only read.
 * Screens that the app starts but that are not run here are checked through nextScreen. It
 * resolves the route's destination class and compares it with the next intent the app starts. Many
 * asserts wait with AppHost.waitFor, because lists and fields fill only after server replies.
 */
package com.landavio.app.usermodule;

import static com.landavio.app.usermodule.BalanceJobsTest.api;
import static com.landavio.app.usermodule.BalanceJobsTest.layout;
import static com.landavio.app.usermodule.BalanceJobsTest.pageToTheEndThenRefresh;
import static com.landavio.app.usermodule.BalanceJobsTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * J38 user info, J39 browse history, J40 coupons, J41 collection, J42 my reviews, J43 my
 * addresses, J44 message centre, J45 route plan (issue 6). The demo user's lists are only read;
 * what a test changes belongs to a user it registers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListJobsTest {

    @Before
    public void start() throws Exception {
        // Every test starts from the home screen, so each route opens on top of it.
        AppHost.launchHome();
    }

    @Test
    public void userInfoSavesNameGenderAndAvatarAndShowsThemOnReopening() throws Exception {
        // The uid is kept to read the saved profile back from the server after saving.
        String uid = TestUser.newUser();
        Activity info = open("/user/user_info");
        EditText name = info.findViewById(R.id.user_activity_name_et);
        // The name field fills only when the profile has loaded, so asserting earlier would see
        // empty fields.
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals(LoginManager.getInstance().getLoginInfo().mobile, text(info, R.id.user_activity_mobile_tv));

        info.findViewById(R.id.user_activity_gender_rl).performClick();
        // Picks index 2 of the gender dialog, whose label is then expected in the gender row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("女", text(info, R.id.user_activity_gender_tv));

        // The avatar comes from the image picker as a file path under "select_result".
        info.findViewById(R.id.user_activity_photo_rl).performClick();
        // The photo row starts the image selector for a result. Its request intent is taken so the
        // result can be delivered against it.
        assertEquals(ImageSelectorActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File photo = new File(info.getCacheDir(), "avatar.jpg");
        // These bytes are written as the picked file. The same array is later compared with what
        // the server serves for the saved avatar.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The result carries one path under "select_result", the extra the info screen reads.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        name.setText("新名字");
        info.findViewById(R.id.user_activity_modify_btn).performClick();
        // Saving goes through the server, so the success toast has to be waited for.
        AppHost.waitForToast("修改成功");

        // A fresh screen loads the profile again from the server, so the name and gender shown
        // come from what was saved.
        Activity again = open("/user/user_info");
        AppHost.waitFor(() -> "新名字".equals(text(again, R.id.user_activity_name_et)));
        assertEquals("女", text(again, R.id.user_activity_gender_tv));
        // The picture itself the app only draws: read it back from the server.
        UserInfoEntity saved = api().getUserInfo(uid).blockingFirst().data;
        // Downloads the saved header URL with a plain OkHttpClient and compares it byte for byte.
        assertArrayEquals(jpeg, new OkHttpClient().newCall(new Request.Builder().url(saved.header).build()).execute().body().bytes());

        // An empty name is refused on screen.
        ((EditText) again.findViewById(R.id.user_activity_name_et)).setText("");
        again.findViewById(R.id.user_activity_modify_btn).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // A multipart name with % and + is sent and saved as typed.
        ((EditText) again.findViewById(R.id.user_activity_name_et)).setText("小王100%+");
        again.findViewById(R.id.user_activity_modify_btn).performClick();
        // Waits until the latest toast is no longer the empty-name one, then expects the success
        // toast. The server must hold the name exactly as typed.
        AppHost.waitFor(() -> !"请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小王100%+", api().getUserInfo(uid).blockingFirst().data.name);
    }

    @Test
    public void browseHistoryGroupsByDayPagesAndClears() throws Exception {
        String uid = TestUser.newUser();
        // 21 products seen: one more than a page.
        for (int i = 1; i <= 21; i++) {
            Map<String, Object> seen = new HashMap<>();
            seen.put("cid", "");
            seen.put("gid", String.valueOf(1000 + i));
            seen.put("uid", uid);
            assertEquals("200", api().getProductDetails(seen).blockingFirst().code);
        }
        Activity history = open("/user/browse_history");
        RecyclerView days = history.findViewById(R.id.user_activity_brower_history_recyclerview);
        // All visits are from today, so one day group is expected at the outer level.
        AppHost.waitFor(() -> days.getAdapter().getItemCount() == 1);
        layout(days);
        RecyclerView today = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recyclerview);
        // The first page holds 20 of the 21 products, plus one further item in the inner list.
        assertEquals(1 + 20, today.getAdapter().getItemCount());

        SmartRefreshLayout refresh = history.findViewById(R.id.user_activity_brower_history_smart_refresh_layout);
        // Loading more brings the 21st product, which shows as a second group at the outer level.
        assertTrue(refresh.autoLoadMore());
        AppHost.waitFor(() -> days.getAdapter().getItemCount() == 2);

        // A long press on a product offers to clear the history.
        layout(days);
        // The long press on the row at position 1 opens a menu whose first item clears the
        // history.
        today.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("清空浏览记录", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        AppHost.waitFor(() -> days.getAdapter().getItemCount() == 0);

        Activity again = open("/user/browse_history");
        RecyclerView none = again.findViewById(R.id.user_activity_brower_history_recyclerview);
        // Waiting for zero would pass before the list loads, so pending work is settled and the
        // count is asserted once.
        settle();
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void couponsShowTheCountsInThreeTabsAndTheirLists() throws Exception {
        TestUser.login();
        com.landavio.app.basemodule.entity.CouponCountEntity count =
                api().getCouponCount(LoginManager.getInstance().getUserId()).blockingFirst().data;
        FragmentActivity coupons = (FragmentActivity) open("/user/discount");
        View tabs = coupons.findViewById(R.id.activity_user_discount_tablayout);
        AppHost.waitFor(() -> AppHost.visibleTexts(tabs).size() == 3);
        // Each label is its name followed by the count in brackets, in the order unused, used,
        // expired.
        assertEquals("[未使用(" + count.unusedCount + "), 已使用(" + count.usedCount + "), 已过期(" + count.expiredCount + ")]",
                AppHost.visibleTexts(tabs).toString());

        String[] expected = {count.unusedCount, count.usedCount, count.expiredCount};
        // The three tab pages are fragments. Their order matches the expected array used in the
        // loop below.
        AppHost.waitFor(() -> coupons.getSupportFragmentManager().getFragments().size() == 3);
        List<Fragment> pages = coupons.getSupportFragmentManager().getFragments();
        for (int i = 0; i < 3; i++) {
            RecyclerView list = pages.get(i).getView().findViewById(R.id.fragment_discount_recyclerview);
            int rows = Integer.parseInt(expected[i]);
            // rows is a new local in each pass so that the lambda can capture it.
            AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows);
        }
        // Fewer than a page: loading more adds nothing.
        RecyclerView unused = pages.get(0).getView().findViewById(R.id.fragment_discount_recyclerview);
        // The unused list already holds fewer rows than a page. Loading more and settling must
        // therefore leave its count unchanged.
        assertTrue(((SmartRefreshLayout) pages.get(0).getView().findViewById(R.id.smart_refresh_layout)).autoLoadMore());
        settle();
        assertEquals(Integer.parseInt(count.unusedCount), unused.getAdapter().getItemCount());
    }

    @Test
    public void collectionListsFavouritesOpensOneAndDeletesFromTheRow() throws Exception {
        String uid = TestUser.newUser();
        for (String gid : new String[]{"1002", "1003"}) {
            Map<String, Object> like = new HashMap<>();
            like.put("gid", gid);
            like.put("uid", uid);
            like.put("action", "1");
            // Action "1" adds each gid to the new user's favourites on the server.
            assertEquals("200", api().setCollection(like).blockingFirst().code);
        }
        Activity collection = open("/user/my_collection");
        ListView list = collection.findViewById(R.id.user_activity_collection_recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        layout(list);

        // The first row is expected to be 1003, the later of the two added. Clicking it starts
        // product details with that gid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("1003", nextScreen("/main/product_details").getStringExtra("gid"));

        // The holder button on a row deletes that favourite, leaving one.
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);

        Activity again = open("/user/my_collection");
        ListView left = again.findViewById(R.id.user_activity_collection_recyclerview);
        AppHost.waitFor(() -> left.getAdapter().getCount() == 1);
        layout(left);
        // The remaining row's name must match the server's product name for 1002.
        assertEquals(api().getProductDetails(goods("1002")).blockingFirst().data.name,
                text(left.getChildAt(0), R.id.item_user_collection_name_tv));
    }

    @Test
    public void myReviewsListTheServersRowsAndStopAtTheLastPage() throws Exception {
        TestUser.login();
        // The server's first page must have rows, or the paging check below would prove nothing.
        int rows = api().getMyJudgeList(LoginManager.getInstance().getUserId(), "1").blockingFirst().data.size();
        assertTrue(rows > 0);
        Activity reviews = open("/user/my_evaluation");
        RecyclerView list = reviews.findViewById(R.id.user_activity_evaluation_recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows);

        // The paging and refresh checks are handed to BalanceJobsTest with the expected first-page
        // count.
        pageToTheEndThenRefresh(reviews.findViewById(R.id.user_activity_evaluation_smartrefresh), list, rows);
    }

    @Test
    public void myAddressesListAddEditAndDeleteFromTheRow() throws Exception {
        String uid = TestUser.newUser();
        Map<String, Object> address = new HashMap<>();
        address.put("uid", uid);
        address.put("name", "李四");
        address.put("phone", "13912345678");
        address.put("location", "北京市东城区王府井");
        address.put("longitude", "116.41");
        address.put("latitude", "39.91");
        address.put("detail", "1号");
        address.put("isDefault", "1");
        // The address is created on the server with isDefault "1" for the new user.
        assertEquals("200", api().addAddress(address).blockingFirst().code);

        Activity addresses = open("/user/my_address");
        ListView list = addresses.findViewById(R.id.user_activity_listviewcompat);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        layout(list);
        View row = list.getChildAt(0);
        // The row must show the name, the phone and the location.
        assertTrue(AppHost.visibleTexts(row).containsAll(java.util.Arrays.asList("李四", "13912345678", "北京市东城区王府井")));

        ((com.landavio.app.basemodule.ui.TitleView) addresses.findViewById(R.id.common_titlebar)).getRightTv().performClick();
        assertEquals("create", nextScreen("/main/commodity_address").getStringExtra("isWho"));
        // Edit passes the row's entity under "data", so the address screen receives the same name.
        row.findViewById(R.id.holder_edit).performClick();
        PlatformGiveAddressDialogEntity edited = (PlatformGiveAddressDialogEntity)
                nextScreen("/main/commodity_address").getSerializableExtra("data");
        assertEquals("李四", edited.name);

        // Deleting empties the on-screen list and page 1 of the server's list.
        row.findViewById(R.id.holder_del).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, api().myAddressList(uid, "1").blockingFirst().data.size());
    }

    @Test
    public void messageCentreShowsItsScreen() throws Exception {
        TestUser.login();
        Activity messages = open("/user/message_center");
        assertTrue(AppHost.visibleTexts(messages.getWindow().getDecorView()).contains("消息中心"));
    }

    @Test
    public void routePlanLocatesThenLoadsTheRoutePageAndSaysWhenThereIsNoFix() throws Exception {
        // Both location permissions are granted, so the screen goes on to look for a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // No fix yet.
        Activity lost = openRoute();
        // With no provider enabled and no location, the screen shows the failure toast and never
        // loads a URL.
        AppHost.waitForToast("获取当前位置失败，请检查GPS是否开启");
        assertEquals(null, ((WebView) lost.findViewById(R.id.user_activity_about_webview)).getUrl());

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9236);
        here.setLongitude(116.4339);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A network provider is enabled and a location with the current time is simulated before
        // the screen opens again.
        shadowOf(locations).simulateLocation(here);
        Activity route = openRoute();
        WebView web = route.findViewById(R.id.user_activity_about_webview);
        AppHost.waitFor(() -> web.getUrl() != null);
        String url = web.getUrl();
        // The end point comes from the route extras and the start point from the location.
        // startsWith allows further parameters, and the URL is the failure message.
        assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "tools/routeplan/eword=王府井&epointx=116.41&epointy=39.91"
                + "&spointx=116.4339&spointy=39.9236"));
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> goods(String gid) {
        // Same shape as the visit request but without a uid, for reading product data only.
        Map<String, Object> map = new HashMap<>();
        map.put("cid", "");
        map.put("gid", gid);
        return map;
    }

    private static Activity open(String route) throws Exception {
        // Navigates by route and takes the activity the app started.
        ARouter.getInstance().build(route).navigation();
        return AppHost.startNext();
    }

    private static Activity openRoute() throws Exception {
        // The place name and coordinates are passed as strings, and they reappear in the page URL
        // as eword, epointx and epointy.
        ARouter.getInstance().build("/user/tencent_map").withString("eword", "王府井")
                .withString("longitude", "116.41").withString("latitude", "39.91").navigation();
        return AppHost.startNext();
    }

    /** The next screen the app starts (not started here), checked to be the one the route names. */
    private static Intent nextScreen(String route) throws Exception {
        Intent next = AppHost.nextIntent();
        Postcard card = ARouter.getInstance().build(route);
        // completion fills the postcard's destination from ARouter's route table without
        // navigating.
        LogisticsCenter.completion(card);
        // The intent's component must be the class the route resolves to.
        assertEquals(card.getDestination().getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        // Reads a text view's content from a screen. The overload below does the same within a
        // list row.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
