/*
 * Covers adding to the cart, the cart tab and screen, and buy-now, each test from a newly
 * registered user so the server's cart starts empty. Shared helpers build that state as a user
 * would: newUser, openProduct, addToCart through the SKU dialog, then openCartTab or cartWith to
 * reach a filled cart. row lays a RecyclerView out so item views exist, dialogView finds the
 * newest shown dialog fragment, and idle drains the main looper between steps. Amounts are awaited
 * with waitForAmount, and server posts a form straight to the server for data the app does not
 * show; AddressJobsTest reuses these helpers.
 */
package com.landavio.app.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landavio.app.R;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.activity.ConfirmationOrder;
import com.landavio.app.mainmodule.activity.ProductDetailsActivity;
import com.landavio.app.mainmodule.activity.ShopCarActivity;
import com.landavio.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/** J16 add to cart, J17 the cart tab, J18 buy now. Each test uses a newly registered user (own cart). */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    // 阿克苏冰糖心苹果: SKU 10021 "1kg" 15.80 and SKU 10022 "5kg整箱" 69.00 (seed)
    static final String GID = "1002";

    @Test
    public void j16_addToCartPicksSkuAndCount() throws Exception {
        newUser();
        Activity details = openProduct(GID);
        TextView badge = details.findViewById(R.id.product_details_commodity_num_tv);
        // A new user's empty cart hides the count badge.
        assertEquals(View.GONE, badge.getVisibility());

        // SKU chip 1 is the 5kg box, three of them; the badge then shows 3.
        addToCart(details, 1, 3);

        assertEquals("加入成功！", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void j17_cartSelectEstimateCountAndSettle() throws Exception {
        // SKU 0 (1kg, 15.80) twice and SKU 1 (5kg, 69.00) once; the newest addition, the 5kg row,
        // is row 0.
        Fragment cart = cartWith(GID, 2, 1);
        RecyclerView list = cart.getView().findViewById(R.id.fragment_main_shopcar_recycler_view);
        TextView total = cart.getView().findViewById(R.id.fragment_main_shopcar_price_rl).findViewById(R.id.item_commodity_perice_tv);

        // select both rows: the estimate is the server's prices times the counts
        row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_cb).performClick();
        waitForAmount(total, "69.00");   // each tap's estimate is awaited, as a user would
        row(goods(list), 1).findViewById(R.id.item_shop_car_fragment_cb).performClick();
        // Both rows: 69.00 + 2 × 15.80 = 100.60.
        waitForAmount(total, "100.60");
        // one fewer, then one more of the 1kg row (newest first: the 5kg row is on top)
        View first = row(goods(list), 1);
        assertEquals("1kg", ((TextView) first.findViewById(R.id.item_shop_car_fragment_metering_tv)).getText().toString());
        first.findViewById(R.id.item_shop_car_fragment_cut_img).performClick();
        // One 1kg fewer: 69.00 + 15.80 = 84.80, and the quantity reads 01.
        waitForAmount(total, "84.80");
        assertEquals("01", ((TextView) row(goods(list), 1).findViewById(R.id.item_shop_car_fragment_quantity_tv)).getText().toString());
        row(goods(list), 1).findViewById(R.id.item_shop_car_fragment_add_img).performClick();
        // Back to two: 100.60 again, quantity 02.
        waitForAmount(total, "100.60");
        assertEquals("02", ((TextView) row(goods(list), 1).findViewById(R.id.item_shop_car_fragment_quantity_tv)).getText().toString());

        cart.getView().findViewById(R.id.fragment_main_shopcar_settlement_btn).performClick();
        Activity confirm = AppHost.startNext();
        assertTrue(confirm instanceof ConfirmationOrder);
        // The settled selection is handed over as JSON in ShopCarEntityManager, with a skuId and
        // count for each row.
        String json = ShopCarEntityManager.getInstance().getJson();
        assertTrue(json, json.contains("\"skuId\":\"10021\",\"count\":\"2\"") && json.contains("\"skuId\":\"10022\",\"count\":\"1\""));
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 4);     // header, 2 goods, footer
        // Row 2 is the second goods row, and it carries x2.
        assertEquals("x2", ((TextView) row(preview, 2).findViewById(R.id.item_confirmation_order_num_tv)).getText().toString());
    }

    @Test
    public void j17_emptyCartShowsGuessYouLikeAndClearEmpties() throws Exception {
        // One of each SKU, so after the 5kg row is deleted exactly one row remains.
        View root = cartWith(GID, 1, 1).getView();
        RecyclerView list = root.findViewById(R.id.fragment_main_shopcar_recycler_view);
        RecyclerView like = root.findViewById(R.id.fragment_main_shopcar_like_recycler_view);

        // nothing selected: settle is refused
        root.findViewById(R.id.fragment_main_shopcar_settlement_btn).performClick();
        assertEquals("请选择要结算的宝贝", ShadowToast.getTextOfLatestToast());

        // edit → select the 5kg row (newest, on top) → delete: the reloaded cart holds just the 1kg row
        root.findViewById(R.id.fragment_main_shopcar_edit_rl).performClick();
        row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_cb).performClick();
        // In edit mode the settlement button deletes the ticked rows, and the cart reloads.
        root.findViewById(R.id.fragment_main_shopcar_settlement_btn).performClick();
        AppHost.waitFor(() -> goods(list).getAdapter().getItemCount() == 1);
        assertEquals("1kg", ((TextView) row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_metering_tv)).getText().toString());

        // clear: the server's cart is empty, the guess-you-like list takes its place
        root.findViewById(R.id.fragment_main_shopcar_clean_all_tv).performClick();
        // More than one row in guess-you-like: a header plus at least one guess.
        AppHost.waitFor(() -> like.getVisibility() == View.VISIBLE && like.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, list.getVisibility());
        // With the cart empty, the goods list and the bottom settlement bar are both hidden.
        assertEquals(View.GONE, root.findViewById(R.id.fragment_main_shopcar_bottom_rl).getVisibility());

        // another tab and back: the same guesses, not their first page once more below them
        int shown = like.getAdapter().getItemCount();
        // Counts adapter changes after the tab switch; the row count must be unchanged once at
        // least one change arrives.
        int[] pages = {0};
        like.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pages[0]++;
            }
        });
        android.support.v4.app.FragmentTabHost tabs = root.getRootView().findViewById(android.R.id.tabhost);
        // Tab 0 away, idle so the switch completes, then tab 2 back to the cart.
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        AppHost.waitFor(() -> pages[0] > 0);
        assertEquals(shown, like.getAdapter().getItemCount());
    }

    @Test
    public void j17_countTapsOnTwoRowsBeforeTheirRepliesKeepTheirOwnCounts() throws Exception {
        // Row 0 is the 5kg row at 01, row 1 the 1kg row at 02.
        RecyclerView list = cartWith(GID, 2, 1).getView().findViewById(R.id.fragment_main_shopcar_recycler_view);
        View fiveKg = row(goods(list), 0), oneKg = row(goods(list), 1);
        fiveKg.findViewById(R.id.item_shop_car_fragment_add_img).performClick();    // 01 → 02
        oneKg.findViewById(R.id.item_shop_car_fragment_add_img).performClick();     // 02 → 03, before the first reply
        // Rows are fetched again after the replies, since rebinding may give a position a fresh
        // view; each must hold its own new count.
        AppHost.waitFor(() -> "02".equals(((TextView) row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_quantity_tv)).getText().toString())
                && "03".equals(((TextView) row(goods(list), 1).findViewById(R.id.item_shop_car_fragment_quantity_tv)).getText().toString()));
    }

    @Test
    public void j17_aRefusedCountKeepsTheServersCount() throws Exception {
        // Three of gid 1020, which the server holds exactly three of; the single vararg fills only
        // SKU 0.
        Fragment cart = cartWith("1020", 3);                                // 金枕榴莲: all 3 in stock
        RecyclerView list = cart.getView().findViewById(R.id.fragment_main_shopcar_recycler_view);
        // Clears the toasts left by adding to the cart so the wait below sees only the refusal.
        ShadowToast.reset();
        row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_add_img).performClick();
        AppHost.waitForToast("库存不足，仅剩3件");
        // The refused +1 leaves the row at the server's 03, not a local 04.
        assertEquals("03", ((TextView) row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_quantity_tv)).getText().toString());
    }

    @Test
    public void j17_cartScreenSettlesOnItsEstimateAndShowsGuessesOnce() throws Exception {
        newUser();
        Activity details = openProduct("2001");                            // 上海青 3.50 < 15.00
        addToCart(details, 0, 1);
        details.findViewById(R.id.product_details_shop_car_rl).performClick();
        // Built with Robolectric.buildActivity from the Intent the cart icon sent, which gives a
        // controller for the pause and resume below.
        ActivityController<ShopCarActivity> screen = Robolectric.buildActivity(ShopCarActivity.class, AppHost.nextIntent()).setup();
        Activity cart = screen.get();
        RecyclerView list = cart.findViewById(R.id.fragment_main_shopcar_recycler_view);
        // One category row holding one goods row.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && goods(list).getAdapter().getItemCount() == 1);

        // settle tapped before the selection's estimate has answered goes nowhere yet
        row(goods(list), 0).findViewById(R.id.item_shop_car_fragment_cb).performClick();
        View settle = cart.findViewById(R.id.fragment_main_shopcar_settlement_btn);
        // This settle tap comes before waitForAmount, so no estimate is in yet.
        settle.performClick();
        assertEquals("还没有商品", ShadowToast.getTextOfLatestToast());
        waitForAmount(cart.findViewById(R.id.fragment_main_shopcar_price_rl).findViewById(R.id.item_commodity_perice_tv), "3.50");
        settle.performClick();
        // With the estimate at 3.50, below the 15.00 start money, settle toasts the shortfall.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("差"));

        // emptied, it shows the first page of guesses once, also when it resumes
        cart.findViewById(R.id.fragment_main_shopcar_edit_rl).performClick();
        // Edit mode first, then clear-all empties the cart.
        cart.findViewById(R.id.fragment_main_shopcar_clean_all_tv).performClick();
        RecyclerView like = cart.findViewById(R.id.fragment_main_shopcar_like_recycler_view);
        AppHost.waitFor(() -> like.getAdapter().getItemCount() == 21);   // header + 20
        int[] answers = {0};
        like.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Pausing and resuming must redraw the same 21 rows, not append another first page.
        screen.pause().resume();
        AppHost.waitFor(() -> answers[0] > 0);
        assertEquals(21, like.getAdapter().getItemCount());
    }

    @Test
    public void j18_buyNowOpensConfirmOrderWithThatGood() throws Exception {
        newUser();
        Activity details = openProduct(GID);
        View dialog = buyNowDialog(details);
        TextView selected = dialog.findViewById(R.id.dialog_jion_shop_select_tv);
        assertEquals("已选择:1kg", selected.getText().toString());        // chip 0, highlighted
        // two of the 5kg SKU (69.00 each) pass the city's start money (15.00)
        dialog.findViewById(R.id.dialog_jion_shop_add_img).performClick();
        ((ViewGroup) dialog.findViewById(R.id.item_join_shop_car_flex_box)).getChildAt(1).performClick();
        // The count raised before switching chips is kept: 2 × 69.00 = 138.00, above the 15.00
        // start money.
        assertEquals("已选择:5kg整箱", selected.getText().toString());
        dialog.findViewById(R.id.dialog_jion_shop_sure_rl).performClick();

        Activity confirm = AppHost.startNext();
        assertTrue(confirm instanceof ConfirmationOrder);
        String json = ShopCarEntityManager.getInstance().getJson();
        // The buy-now JSON names gid 1002 and has no value ending in a blank before its closing
        // quote.
        assertTrue(json, json.contains("\"gid\": \"" + GID + "\"") && !json.contains(" \","));
        RecyclerView preview = confirm.findViewById(R.id.fragment_platform_give_rv);
        // Header, the one good, footer: three rows, with the good at row 1.
        AppHost.waitFor(() -> preview.getAdapter().getItemCount() == 3);
        View item = row(preview, 1);
        assertEquals("阿克苏冰糖心苹果", ((TextView) item.findViewById(R.id.item_confirmation_order_name_tv)).getText().toString());
        assertEquals("5kg整箱", ((TextView) item.findViewById(R.id.item_confirmation_order_metering_tv)).getText().toString());
        assertEquals("x2", ((TextView) item.findViewById(R.id.item_confirmation_order_num_tv)).getText().toString());
    }

    @Test
    public void j18_buyNowBelowStartMoneyIsRefused() throws Exception {
        newUser();
        Activity details = openProduct("2001");                            // 上海青 3.50 < 15.00
        View dialog = buyNowDialog(details);
        dialog.findViewById(R.id.dialog_jion_shop_sure_rl).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("还差"));
        // Drains every started Intent; none may target ConfirmationOrder.
        assertNotStarted(details, ConfirmationOrder.class);
        details.recreate();   // turned while the dialog is shown: the system makes the screen and its dialog again
        // Running the recreate on the looper must not throw while the dialog is rebuilt.
        idle();
    }

    // ------------------------------------------------------------------ shared helpers

    /** Starts the app, registers a new random phone through /user/register (SMS code from the server's log), logs in. */
    static String newUser() throws Exception {
        // Home is launched first; the returned id is the logged-in user's, from LoginManager.
        AppHost.launchHome();
        return TestUser.newUser();
    }

    /** Opens /main/product_details for gid as the app does and waits for the server's details. */
    static Activity openProduct(String gid) throws Exception {
        ARouter.getInstance().build("/main/product_details").withString("gid", gid).navigation();
        Activity details = AppHost.startNext();
        TextView name = details.findViewById(R.id.product_details_commodity_name_tv);
        // An empty name means the server's details have not arrived; an unknown gid never fills
        // it, and AppHost.waitFor fails.
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertTrue(details instanceof ProductDetailsActivity);
        return details;
    }

    /** 加入购物车: picks the SKU chip, raises the count to count, confirms and waits for the answer. */
    static void addToCart(Activity details, int sku, int count) throws Exception {
        // Clears earlier toasts so the wait at the end sees the answer to this add.
        ShadowToast.reset();
        details.findViewById(R.id.product_details_join_shop_car_tv).performClick();
        View dialog = dialogView(details);
        ViewGroup chips = dialog.findViewById(R.id.item_join_shop_car_flex_box);
        // Chips arrive with the SKU data; sku is an index, so 1 needs at least two chips.
        AppHost.waitFor(() -> chips.getChildCount() > sku);
        chips.getChildAt(sku).performClick();
        // The dialog starts at 1, so count 3 takes two taps and shows 03; a count of 0 or 1 takes
        // none.
        for (int i = 1; i < count; i++) {
            dialog.findViewById(R.id.dialog_jion_shop_add_img).performClick();
        }
        assertEquals(String.format("%02d", count), ((TextView) dialog.findViewById(R.id.dialog_jion_shop_quantity_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_jion_shop_sure_rl).performClick();
        // Any new toast counts as the answer, success or refusal; callers check its text.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static View buyNowDialog(Activity details) throws Exception {
        details.findViewById(R.id.product_details_buy_now_tv).performClick();
        View dialog = dialogView(details);
        ViewGroup chips = dialog.findViewById(R.id.item_join_shop_car_flex_box);
        // Waits for the SKU chips, so the dialog's data has loaded when it is returned.
        AppHost.waitFor(() -> chips.getChildCount() > 0);
        return dialog;
    }

    /** Home, then the cart tab as a user taps it. */
    static Fragment openCartTab() throws Exception {
        FragmentActivity home = (FragmentActivity) AppHost.launchHome();
        android.support.v4.app.FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tab 2 is the cart; idle commits the tab's fragment so it can be found by the tag
        // shopcar.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("shopcar");
    }

    /** A new user's cart tab, once it lists gid's SKUs (SKU 0 first) put in at these counts. */
    static Fragment cartWith(String gid, int... counts) throws Exception {
        newUser();
        Activity details = openProduct(gid);
        // counts[i] goes to SKU chip i: cartWith(GID, 2, 1) adds two 1kg and one 5kg.
        for (int sku = 0; sku < counts.length; sku++) {
            addToCart(details, sku, counts[sku]);
        }
        Fragment cart = openCartTab();
        RecyclerView list = cart.getView().findViewById(R.id.fragment_main_shopcar_recycler_view);
        // One category row, and one goods row for each SKU added.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && goods(list).getAdapter().getItemCount() == counts.length);
        return cart;
    }

    /** The view of the newest dialog fragment shown on the activity. */
    static View dialogView(Activity activity) throws Exception {
        // Idling first lets a pending show() attach the dialog fragment.
        idle();
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Searches from the end of the list for the most recently added dialog fragment that has a
        // view; finding none is an AssertionError.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && fragments.get(i).getView() != null) {
                return fragments.get(i).getView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** The goods list nested in the cart's first category row. */
    static RecyclerView goods(RecyclerView cartList) {
        // The waits in cartWith expect a single category row, so its row 0 holds the nested goods
        // list.
        return row(cartList, 0).findViewById(R.id.fragment_main_shopcar_content_rv);
    }

    /** The item view at an adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        idle();
        // Measures at 1080 px wide and at most 4000 px high, then lays out, so view holders exist
        // for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position beyond what fits in that height, or past the adapter's end, has no holder and
        // fails with both numbers in the message.
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    static void waitForAmount(TextView view, String amount) throws Exception {
        try {
            AppHost.waitFor(() -> {
                // Drops ¥ and surrounding spaces; text with other characters, such as a
                // placeholder, simply keeps the wait going.
                String text = view.getText().toString().replace("¥", "").trim();
                // compareTo ignores scale, so a shown 100.6 matches an expected 100.60 where
                // equals would not.
                return text.matches("[0-9.]+") && new BigDecimal(text).compareTo(new BigDecimal(amount)) == 0;
            });
        } catch (AssertionError e) {
            // Replaces waitFor's failure with the expected and shown amounts.
            throw new AssertionError("expected " + amount + ", shown " + view.getText());
        }
    }

    static void assertNotStarted(Activity from, Class<?> screen) {
        idle();
        // Takes every queued start from the application's shadow, so later checks no longer see
        // them; an Intent with no component passes.
        for (android.content.Intent i; (i = shadowOf(from.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName()));
        }
    }

    static void idle() {
        // Runs every task due now on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's own answer, for data the app shows nowhere (or to make data a test needs). */
    static JsonObject server(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Pairs keys and values in order: (uid, 7, page, 1) gives uid=7&page=1, with values
            // URL-encoded as UTF-8; an odd count throws ArrayIndexOutOfBoundsException.
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body, which is parsed as one
            // JSON object.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static String uid() {
        // The id LoginManager holds for the logged-in user, the same one newUser returns.
        return LoginManager.getInstance().getUserId();
    }
}
