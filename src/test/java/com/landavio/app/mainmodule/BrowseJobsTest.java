/*
 * Walks the browsing screens as a user does, mostly starting them through ARouter routes and
 * checking the server's data on screen. Small helpers open a route with one string extra, read a
 * TextView, collect a tag view's labels after its title child, and reach the platform WebView
 * behind a Tencent WebView so its loaded URL or HTML can be checked. Tests that only need the next
 * screen's Intent take it with AppHost.nextIntent and check its target with
 * HomeJobsTest.assertScreen instead of starting it.
 */
package com.landavio.app.mainmodule;

import static com.landavio.app.mainmodule.HomeJobsTest.assertScreen;
import static com.landavio.app.mainmodule.HomeJobsTest.pause;
import static com.landavio.app.mainmodule.HomeJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.R;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.activity.CommodityListActivity;
import com.landavio.app.mainmodule.activity.ProductDetailsActivity;
import com.landavio.app.usermodule.activity.setting.UserAboutUsActivity;
import com.landavio.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** J9 classification, J10 search, J11 goods list, J12 product details, J13 reviews, J14 ad area, J15 web page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Builds the route with a single string extra and returns the activity that AppHost.startNext
     * starts from it.
     */
    private static Activity open(String route, String key, String value) throws Exception {
        ARouter.getInstance().build(route).withString(key, value).navigation();
        return AppHost.startNext();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * For a tag view holding a title and the tags 苹果, 香蕉, the result is [苹果, 香蕉]; with only the
     * title it is empty.
     */
    private static List<String> tags(ViewGroup tagView) {
        List<String> tags = new ArrayList<>();
        for (int i = 1; i < tagView.getChildCount(); i++) {   // child 0 is the title
            tags.add(((TextView) tagView.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /**
     * The Tencent WebView's getView() is cast to the platform WebView so Robolectric's
     * ShadowWebView can report the last loaded URL or data.
     */
    private static ShadowWebView web(Activity screen, int id) {
        return shadowOf((android.webkit.WebView) ((WebView) screen.findViewById(id)).getView());
    }

    @Test
    public void classificationTabShowsSubcategoriesAndOpensTheirGoods() throws Exception {
        Activity home = AppHost.launchHome();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tab 1 is the classification tab; its fragment's views exist only after the tab is shown,
        // hence the wait for the subcategory list.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppHost.waitFor(() -> home.findViewById(R.id.fragment_classification_commodity_recyclerview) != null);
        RecyclerView roots = home.findViewById(R.id.fragment_classification_root_menu_recyclerview);
        RecyclerView subs = home.findViewById(R.id.fragment_classification_commodity_recyclerview);
        // The first root category is selected at start: 5 roots, and 6 subcategory rows with 新鲜水果
        // heading them.
        AppHost.waitFor(() -> roots.getAdapter().getItemCount() == 5 && subs.getAdapter().getItemCount() == 6);
        assertEquals("新鲜水果", ((TextView) row(subs, 0).findViewById(R.id.item_classification_header_name)).getText().toString());

        // Root 2 swaps in its own 4 rows, headed by 肉禽蛋品.
        row(roots, 2).findViewById(R.id.item_commodity_bg_rl).performClick();
        AppHost.waitFor(() -> subs.getAdapter().getItemCount() == 4);
        assertEquals("肉禽蛋品", ((TextView) row(subs, 0).findViewById(R.id.item_classification_header_name)).getText().toString());
        pause();
        row(subs, 1).findViewById(R.id.item_classification_commodity_rl).performClick();
        // Only the Intent is taken, so the goods list is checked by its target and by its search
        // extra 猪肉 from subcategory row 1.
        Intent goods = AppHost.nextIntent();
        assertScreen(CommodityListActivity.class, goods);
        assertEquals("猪肉", goods.getStringExtra("search"));
    }

    @Test
    public void searchOffersHotKeysKeepsHistoryAndOpensTheGoodsList() throws Exception {
        AppHost.launchHome();
        Activity search = open("/main/shop_search", "cid", LoginManager.getInstance().getCid());
        ViewGroup hot = search.findViewById(R.id.activity_main_shop_search_hot_tagview);
        // More than one child means at least one hot key beside the title child.
        AppHost.waitFor(() -> hot.getChildCount() > 1);
        String firstHot = tags(hot).get(0);
        // Child 1 is the first tag, tags(hot).get(0), so tapping it searches for firstHot.
        hot.getChildAt(1).performClick();
        assertEquals(firstHot, AppHost.nextIntent().getStringExtra("search"));

        EditText box = search.findViewById(R.id.view_base_titlebar_search_et);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // empty: nothing happens
        box.setText("草莓");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent goods = AppHost.nextIntent();
        assertScreen(CommodityListActivity.class, goods);
        assertEquals("草莓", goods.getStringExtra("search"));

        Activity again = open("/main/shop_search", "cid", LoginManager.getInstance().getCid());
        ViewGroup history = again.findViewById(R.id.activity_main_shop_search_history_tagview);
        // Sets are compared, so only membership counts here, not order.
        assertEquals(new LinkedHashSet<>(Arrays.asList("草莓", firstHot)), new LinkedHashSet<>(tags(history)));

        // ten more words: ten are kept, newest first, and the oldest (草莓 and the hot key) are dropped
        List<String> newestFirst = new ArrayList<>();
        // Each word is prepended to newestFirst, so it ends as 桃子, 西瓜, … 葡萄: ten entries.
        for (String word : new String[]{"葡萄", "榴莲", "土豆", "山竹", "芒果", "凤梨", "蓝莓", "柚子", "西瓜", "桃子"}) {
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            newestFirst.add(0, word);
        }
        AppHost.nextIntent();   // the goods lists the searches opened: ARouter's threads may start them after a later jump
        Activity last = open("/main/shop_search", "cid", LoginManager.getInstance().getCid());
        // A List compare checks order too: exactly these ten, newest first, with 草莓 and firstHot
        // gone.
        assertEquals(newestFirst, tags(last.findViewById(R.id.activity_main_shop_search_history_tagview)));
    }

    @Test
    public void goodsListPagesSortsAndOpensDetails() throws Exception {
        AppHost.launchHome();
        Activity list = open("/main/commodity_list", "search", "水果");
        RecyclerView goods = list.findViewById(R.id.commodity_list_recycler_view);
        // The first page holds 20 goods.
        AppHost.waitFor(() -> goods.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = list.findViewById(R.id.activity_commodity_smart_refresh_layout);
        refresh.autoLoadMore();
        AppHost.waitFor(() -> goods.getAdapter().getItemCount() > 20);
        int all = goods.getAdapter().getItemCount();
        // More than 20 but fewer than 40 after one load-more means the second page was not full.
        assertTrue(all < 40);

        // Sorting by price reloads from the first page, so the list is back to 20 rows.
        list.findViewById(R.id.commodity_list_price_rl).performClick();   // price, high to low
        AppHost.waitFor(() -> goods.getAdapter().getItemCount() == 20);
        // Nineteen neighbouring pairs, each price at least the next: 39.90 before 29.90 passes,
        // 19.90 before 29.90 fails.
        for (int i = 1; i < 20; i++) {
            assertTrue(Double.parseDouble(text(list, i - 1, goods)) >= Double.parseDouble(text(list, i, goods)));
        }

        row(goods, 0).findViewById(R.id.item_commodity_list_rl).performClick();
        assertScreen(ProductDetailsActivity.class, AppHost.nextIntent());

        EditText box = list.findViewById(R.id.commodity_search_et);
        box.setText("没有这种商品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match empties the list rather than leaving the old rows.
        AppHost.waitFor(() -> goods.getAdapter().getItemCount() == 0);
    }

    /**
     * Reads the price TextView of the row at position.
     */
    private static String text(Activity screen, int position, RecyclerView list) throws Exception {
        return ((TextView) row(list, position).findViewById(R.id.item_commodity_perice_tv)).getText().toString();
    }

    @Test
    public void productDetailsShowTheGoodsAndToggleTheFavouriteOnTheServer() throws Exception {
        AppHost.launchHome();
        // Logs in TestUser's demo phone before the details open.
        TestUser.login();
        Activity details = open("/main/product_details", "gid", "1001");
        AppHost.waitFor(() -> text(details, R.id.product_details_commodity_name_tv).equals("红富士苹果"));
        AppHost.waitFor(() -> text(details, R.id.product_details_judge_num_tv).matches("用户评价\\(\\d+条评论\\)"));
        AppHost.waitFor(() -> text(details, R.id.product_details_coupon_num_tv).equals("4"));   // its own request
        // The description arrives as HTML through loadDataWithBaseURL; its image source is checked
        // against the server's base URL plus img/detail.png.
        String html = web(details, R.id.product_details_main_web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h3>红富士苹果</h3>"));
        assertTrue(html.contains("src=\"" + AppHost.server().baseUrl() + "img/detail.png\""));

        ImageView heart = details.findViewById(R.id.product_details_collection_iv);
        // Records the starting favourite state so the test works from either one: if was is true,
        // icon_collection is shown, a tap cancels, and the reopened screen shows
        // icon_uncollection.
        boolean was = shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.icon_collection;
        details.findViewById(R.id.product_details_collection_ll).performClick();
        AppHost.waitForToast(was ? "取消成功" : "收藏成功");
        Activity reopened = open("/main/product_details", "gid", "1001");
        ImageView heart2 = reopened.findViewById(R.id.product_details_collection_iv);
        // A new screen for the same good must show the flipped icon, so the change outlasted the
        // first screen.
        AppHost.waitFor(() -> heart2.getDrawable() != null && shadowOf(heart2.getDrawable()).getCreatedFromResId()
                == (was ? R.drawable.icon_uncollection : R.drawable.icon_collection));
        pause();
        // The second tap restores the account's first state for later tests.
        reopened.findViewById(R.id.product_details_collection_ll).performClick();   // back as it was
        AppHost.waitForToast(was ? "收藏成功" : "取消成功");

        reopened.findViewById(R.id.product_details_customer_service_ll).performClick();
        // Customer service dials through ACTION_DIAL with a tel: URI; the Intent is taken from the
        // activity's shadow and not started.
        Intent dial = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:"));

        Activity missing = open("/main/product_details", "gid", "999999");
        AppHost.waitForToast("errcode:201;msg:商品不存在");
        // For an unknown gid the server answers errcode 201 and the name stays empty.
        assertEquals("", text(missing, R.id.product_details_commodity_name_tv));
        pause();   // without details, buy now, add to cart, the phone and the favourite do nothing
        // No assertion follows: any exception from these taps fails the test.
        for (int id : new int[]{R.id.product_details_buy_now_tv, R.id.product_details_join_shop_car_tv,
                R.id.product_details_customer_service_ll, R.id.product_details_collection_ll}) {
            missing.findViewById(id).performClick();
        }
    }

    @Test
    public void reviewsShowTheirCountsAndFilter() throws Exception {
        AppHost.launchHome();
        Activity reviews = open("/main/product_details_evaluate", "gid", "1001");
        ViewGroup filters = reviews.findViewById(R.id.evaluate_fbl);
        RecyclerView list = reviews.findViewById(R.id.evaluate_recycler_view);
        // Five filter chips and a non-empty list must both be there before the counts are read.
        AppHost.waitFor(() -> filters.getChildCount() == 5 && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int[] counts = new int[5];
        for (int i = 0; i < 5; i++) {
            String label = ((TextView) filters.getChildAt(i)).getText().toString();
            assertTrue(label, label.matches("(全部|好评|有图|中评|差评)\\(\\d+\\)"));
            // Drops every non-digit, so 好评(12) becomes 12.
            counts[i] = Integer.parseInt(label.replaceAll("\\D", ""));
        }
        // The 全部 count equals the rows on screen.
        assertEquals(counts[0], list.getAdapter().getItemCount());
        // 差评 must have some reviews but fewer than all, so the filter at child 4 visibly shrinks
        // the list.
        assertTrue(counts[4] > 0 && counts[4] < counts[0]);
        filters.getChildAt(4).performClick();   // 差评
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == counts[4]);
        SmartRefreshLayout refresh = reviews.findViewById(R.id.activity_evaluate_smart_refresh_layout);
        refresh.autoLoadMore();   // the last page: nothing added
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == counts[4]);
    }

    @Test
    public void adAreaListsAdsThatOpenTheirPages() throws Exception {
        AppHost.launchHome();
        Activity ads = open("/main/ad_area", "id", "1");
        RecyclerView list = ads.findViewById(R.id.activity_ad_recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        int count = list.getAdapter().getItemCount();
        SmartRefreshLayout refresh = ads.findViewById(R.id.activity_ad_smartrefresh);
        // A one-element array lets the anonymous observer increment a count that the waits below
        // read.
        int[] answers = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // autoLoadMore returns true when a load starts; the server's empty page gives one
        // onChanged with no rows added.
        assertTrue(refresh.autoLoadMore());   // past the last page: nothing added, no further loading
        AppHost.waitFor(() -> answers[0] == 1);
        assertEquals(count, list.getAdapter().getItemCount());
        // A second load-more is refused: the layout now knows there is no more data.
        assertFalse(refresh.autoLoadMore());
        // A refresh clears that state, so load-more is allowed again afterwards.
        assertTrue(refresh.autoRefresh());   // a refresh pages from the start again
        AppHost.waitFor(() -> answers[0] == 2);
        assertTrue(refresh.autoLoadMore());
        // Each answer, refresh or page, counts one onChanged: 1, then 2, then 3.
        AppHost.waitFor(() -> answers[0] == 3);

        String title = ((TextView) row(list, 0).findViewById(R.id.item_ad_area_title_tv)).getText().toString();
        row(list, 0).performClick();
        Intent page = AppHost.nextIntent();
        assertScreen(UserAboutUsActivity.class, page);
        assertEquals(title, page.getStringExtra("title"));
        // The ad opens UserAboutUsActivity with the row's title and a relative detail URL.
        assertTrue(page.getStringExtra("url").startsWith("Mobile/AdDetail.aspx?id="));
    }

    @Test
    public void webPageLoadsRelativeAndAbsoluteUrlsFromTheServer() throws Exception {
        AppHost.launchHome();
        TestUser.login();
        ARouter.getInstance().build("/user/setting").navigation();
        Activity setting = AppHost.startNext();
        setting.findViewById(R.id.user_activity_about_we_rl).performClick();
        Activity about = AppHost.startNext();
        assertEquals("关于我们", text(about, R.id.view_base_titlebar_title_tv));
        // The about page's relative path is loaded against the server's base URL: base +
        // Mobile/AboutUs.aspx.
        String url = web(about, R.id.user_activity_about_webview).getLastLoadedUrl();
        assertEquals(AppHost.server().baseUrl() + "Mobile/AboutUs.aspx", url);

        // The order detail's map links name Tencent's host: the stub server stands in for it.
        Activity map = open("/user/about_us", "url", "https://apis.map.qq.com/tools/poimarker?type=0&marker=coord:39.9,116.4;title:门店;coordtype=1");
        String mapUrl = web(map, R.id.user_activity_about_webview).getLastLoadedUrl();
        // An absolute Tencent map URL passed in is loaded from the server's base URL, with the
        // tools/poimarker path kept.
        assertTrue(mapUrl, mapUrl.startsWith(AppHost.server().baseUrl() + "tools/poimarker?"));
    }
}
