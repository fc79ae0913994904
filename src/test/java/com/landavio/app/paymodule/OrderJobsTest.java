/*
 * Robolectric tests for the order list, order detail and review screens, reusing PayJobsTest
 * helpers to pay an order and to read tabs, rows, texts and the balance. Every test starts with
 * home launched and a test user logged in. A test then either pays a fresh order from the balance,
 * which opens the order list, or opens the list by route and works on server orders already in a
 * given state. Refund and delete pass through the app's confirm dialog and are checked against the
 * balance, row contents and item counts. The review test answers the photo picker by hand and
 * later reads the saved review back from the server.
 */
package com.landavio.app.paymodule;

import static com.landavio.app.paymodule.PayJobsTest.balance;
import static com.landavio.app.paymodule.PayJobsTest.newOrder;
import static com.landavio.app.paymodule.PayJobsTest.orderTab;
import static com.landavio.app.paymodule.PayJobsTest.payWithBalance;
import static com.landavio.app.paymodule.PayJobsTest.row;
import static com.landavio.app.paymodule.PayJobsTest.texts;
import static com.landavio.host.AppHost.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.landavio.app.R;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.custom_view.CustomAnimRatingBar;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.ui.TitleView;
import com.landavio.app.paymodule.app.activity.PayMyOrderDetailActivity;
import com.landavio.app.paymodule.app.activity.PayMyOrderJudgeActivity;
import com.landavio.app.usermodule.activity.setting.UserAboutUsActivity;
import com.landavio.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J23 my orders (/pay/full_order), J24 order detail (/pay/my_order_detail), J25 reviewing an order (/pay/order_judge). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Runs before each test, so every screen here is reached as the logged-in test user.
     */
    @Before
    public void start() throws Exception {
        AppHost.launchHome();
        TestUser.login();
    }

    /** A new order paid from the balance: the order list the payment opens. */
    private static Activity paidOrder() throws Exception {
        Activity pay = newOrder();
        payWithBalance(pay, "123456");
        // Paying from the balance opens the order list, and startNext returns it.
        return AppHost.startNext();
    }

    /** Confirms the app's confirm dialog (CommonDialogView: its right button). */
    private static void confirm(String title) {
        // The latest dialog must show this title before its confirming view is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(title));
        dialog.findViewById(R.id.cancel).performClick();
    }

    private static View button(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void myOrdersRefundThenDeleteAnOrder() throws Exception {
        Activity orders = paidOrder();
        // The balance is read after payment. Adding the refunded amount must then match it
        // exactly, and BigDecimal keeps that comparison free of rounding.
        BigDecimal paid = balance();

        // Row 0 of the waiting tab is taken to be the order just paid.
        View waiting = orderTab(orders, "待接单").getLayoutManager().findViewByPosition(0);
        String number = ((TextView) waiting.findViewById(R.id.item_pay_order_num_tv)).getText().toString();
        // The money text has one leading character that substring(1) strips before parsing.
        String money = ((TextView) waiting.findViewById(R.id.item_pay_money_tv)).getText().toString();
        TextView refund = (TextView) button(waiting, R.id.item_pay_order_right_btn);
        assertEquals("申请退款", refund.getText().toString());
        refund.performClick();
        confirm("申请退款");
        waitForToast("申请成功");
        // The refund returns the full amount. For example, a balance of 50.00 with a shown amount
        // of 12.50 must read 62.50 afterwards.
        assertEquals(paid.add(new BigDecimal(money.substring(1))), balance());

        RecyclerView all = orderTab(orders, "全部");
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        refresh.autoRefresh(); // the tab was loaded before the refund: pull to refresh
        // The wait covers the refreshed page arriving.
        AppHost.waitFor(() -> row(all, 0).contains("已退款"));
        View refunded = all.getLayoutManager().findViewByPosition(0);
        // The refunded row is matched to the paid order by its number.
        assertTrue(row(all, 0).contains(number));
        // The count taken before deleting is what lets the wait notice the removed row.
        int count = all.getAdapter().getItemCount();
        TextView delete = (TextView) button(refunded, R.id.item_pay_order_right_btn);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        confirm("删除订单");
        waitForToast("删除成功");
        AppHost.waitFor(() -> all.getAdapter().getItemCount() == count - 1);
        assertFalse(row(all, 0).contains(number));

        // Fewer than a page: loading more finds nothing and keeps the list.
        assertTrue(refresh.autoLoadMore());
        // Loading counts as finished only when no child of the refresh layout except the list is
        // visible.
        AppHost.waitFor(() -> {
            for (int i = 0; i < refresh.getChildCount(); i++) {
                if (refresh.getChildAt(i) != all && refresh.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return false; // the footer shows until the page has come
                }
            }
            return true;
        });
        // The empty page neither adds rows nor clears the ones already shown.
        assertEquals(count - 1, all.getAdapter().getItemCount());
    }

    @Test
    public void orderDetailShowsTheRiderAndLinksToTheMapAndThePhone() throws Exception {
        // This test creates no order, so the delivering tab must already hold a server order in
        // delivery.
        ARouter.getInstance().build("/pay/full_order").navigation();
        Activity orders = AppHost.startNext();
        RecyclerView delivering = orderTab(orders, "配送中");
        assertTrue(row(delivering, 0).contains("配送中"));
        delivering.getLayoutManager().findViewByPosition(0).performClick();

        Activity detail = AppHost.startNext();
        assertTrue(detail instanceof PayMyOrderDetailActivity);
        AppHost.waitFor(() -> texts(detail).contains("配送中"));
        List<String> shown = texts(detail);
        // The rider line, delivery-time label, contact line and message line must appear as exact
        // visible texts. The full list is printed on failure.
        assertTrue(shown.toString(), shown.contains("跑腿员信息: 王师傅 13900000001") && shown.contains("送达时间：")
                && shown.contains("张三  13800000000") && shown.contains("留言：无"));

        // The location icon opens UserAboutUsActivity titled with the rider's name. Its url marks
        // the same latitude and longitude that the intent carries as extras.
        detail.findViewById(R.id.activity__detail_head_location_img).performClick();
        Activity map = AppHost.startNext();
        assertTrue(map instanceof UserAboutUsActivity);
        assertEquals("王师傅", map.getIntent().getStringExtra("title"));
        assertTrue(map.getIntent().getStringExtra("url").contains("marker=coord:" + map.getIntent().getStringExtra("latitude")
                + "," + map.getIntent().getStringExtra("longitude") + ";title:王师傅"));

        detail.findViewById(R.id.activity_detail_kefu).performClick();
        // The service control starts a dial intent rather than placing a call. Its tel: uri must
        // begin with the pinned prefix.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:010-"));
    }

    @Test
    public void orderDetailRefundsAPaidOrderThenDeletesIt() throws Exception {
        Activity orders = paidOrder();
        orderTab(orders, "待接单").getLayoutManager().findViewByPosition(0).performClick();
        Activity detail = AppHost.startNext();
        // The detail loads asynchronously, so the test waits for its waiting status before reading
        // the button.
        AppHost.waitFor(() -> texts(detail).contains("门店待接单"));
        TextView action = detail.findViewById(R.id.activity_detail_cancel_btn);
        assertEquals("申请退款", action.getText().toString());

        action.performClick();
        confirm("申请退款");
        AppHost.waitFor(() -> texts(detail).contains("已退款"));
        // One button serves both actions: once the detail reloads as refunded, it switches from
        // refund to delete.
        assertEquals("删除订单", action.getText().toString());

        action.performClick();
        confirm("删除订单");
        waitForToast("删除成功");
        // Deleting from the detail closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reviewAnOrderWithPhotosShowsEachUnderItsProductsReviews() throws Exception {
        ARouter.getInstance().build("/pay/full_order").navigation();
        Activity orders = AppHost.startNext();
        // The to-review tab must already hold a server order that awaits review.
        View toReview = orderTab(orders, "待评价").getLayoutManager().findViewByPosition(0);
        TextView review = (TextView) button(toReview, R.id.item_pay_order_right_btn);
        assertEquals("评价订单", review.getText().toString());
        review.performClick();
        Activity judge = AppHost.startNext();
        assertTrue(judge instanceof PayMyOrderJudgeActivity);

        RecyclerView goods = judge.findViewById(R.id.activity_content_recyclerview);
        AppHost.waitFor(() -> goods.getChildCount() > 0);
        View first = goods.getLayoutManager().findViewByPosition(0);
        assertEquals("红富士苹果", ((TextView) first.findViewById(R.id.activity_judge_shop_tv)).getText().toString());
        // nanoTime makes the text unique, so the newest review found later can be matched to this
        // one.
        String words = "很新鲜，下次还买 " + System.nanoTime();
        ((EditText) first.findViewById(R.id.activity_judge_comment_et)).setText(words);
        CustomAnimRatingBar stars = first.findViewById(R.id.activity_judge_zl_start);
        // A touch one pixel inside the fourth star's left edge must set the rating to exactly 4.
        float x = stars.getChildAt(3).getLeft() + 1;
        stars.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 1, 0));
        assertEquals(4f, stars.getRating(), 0);

        // A photo for each goods, the second goods' first: the picker (ImageSelector) hands back the
        // picked paths under "select_result".
        goods.scrollBy(0, first.getHeight());
        // Scrolling first lays out the second goods' row, so findViewByPosition(1) returns it. The
        // list then scrolls back for the first row.
        pickPhoto(judge, goods.getLayoutManager().findViewByPosition(1), Color.BLUE);
        goods.scrollBy(0, -first.getHeight());
        // The red file is kept so the server's copy can be compared byte for byte.
        File red = pickPhoto(judge, goods.getLayoutManager().findViewByPosition(0), Color.RED);

        ((TitleView) judge.findViewById(R.id.common_titlebar)).getRightTv().performClick();
        waitForToast("评价成功");
        assertTrue(judge.isFinishing());

        // gid 1001 is the first goods, the one reviewed with red.
        ARouter.getInstance().build("/main/product_details_evaluate").withString("gid", "1001").navigation();
        Activity reviews = AppHost.startNext();
        RecyclerView list = reviews.findViewById(R.id.evaluate_recycler_view);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        // Row 0 is taken to be the newest review and is confirmed by the unique words.
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals(words, ((TextView) newest.findViewById(R.id.item_evaluat_comment_tv)).getText().toString());
        assertEquals(4f, ((CustomAnimRatingBar) newest.findViewById(R.id.item_evaluat_ratingbar)).getRating(), 0);
        // A visible first image means the review came back with a photo.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.item_evaluate_one_iv).getVisibility());
        // The server keeps the apple's own (red) photo with its review.
        Map<String, Object> query = new HashMap<>();
        query.put("gid", "1001");
        query.put("page", "1");
        // The test queries the API directly through the app's Retrofit client, and blockingFirst
        // waits for the first answer.
        String url = HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).getGoodsJudgeList(query)
                .blockingFirst().data.get(0).images.get(0);
        try (InputStream in = new URL(url).openStream()) {
            // Equal bytes show that the server stored the red photo with this review, not the blue
            // one picked for the other goods.
            assertArrayEquals("the apple's photo", Files.readAllBytes(red.toPath()), in.readAllBytes());
        }
    }

    /** Taps the row's add slot and hands a photo of one colour back from the picker: the photo. */
    private static File pickPhoto(Activity judge, View row, int color) throws Exception {
        // Putting the colour in the name keeps the two photos in separate files.
        File photo = new File(judge.getCacheDir(), "review" + color + ".png");
        // A single-colour 16×16 PNG is enough to tell the uploads apart.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = row.findViewById(R.id.activity_judge_recyclerview);
        // Before any photo is picked, position 0 of the row's photo list is the add slot.
        photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_user_upload_img).performClick();
        // The picker start is read from the application's started-activity queue.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // receiveResult hands the picked path to the review screen under select_result, as if the
        // picker had returned.
        shadowOf(judge).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(2, photos.getAdapter().getItemCount()); // the photo and the add slot
        return photo;
    }
}
