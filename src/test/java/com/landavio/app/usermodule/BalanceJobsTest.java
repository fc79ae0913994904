/*
 * Exercises the balance screen, recharge, the balance record and withdrawal for the logged-in demo
 * user, and compares the screens with what the server's API returns. The api helper builds a
 * LandaVioApi from the app's own Retrofit client, so a test can read the balance or a record page
 * directly and set it beside the UI. startAndLogIn gives each test a fresh launch and login.
 * Withdrawal changes the server balance, which is why each test reads its starting balance itself
 * instead of assuming a fixed number.
 */
package com.landavio.app.usermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.TestUser;
import com.landavio.app.WeChat;
import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.usermodule.activity.account.UserAccountApplyPutForwardActivity;
import com.landavio.app.usermodule.activity.account.UserAccountBalanceRecordActivity;
import com.landavio.app.usermodule.activity.account.UserAccountRechargeActivity;
import com.landavio.app.wxapi.WXPayEntryActivity;
import com.landavio.host.AppHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** J34 balance, J35 recharge, J36 balance record, J37 withdraw (issue 6), with the demo user. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobsTest {

    /**
     * Runs before every test, so each one starts on the home screen with the demo user's session.
     */
    @Before
    public void startAndLogIn() throws Exception {
        AppHost.launchHome();
        TestUser.login();
    }

    @Test
    public void balanceShowsTheServersBalanceAndOpensRechargeRecordAndWithdraw() throws Exception {
        Activity balance = openBalance();
        // The screen text must equal the server's string exactly, not just in value.
        assertEquals(serverBalance(), balanceTv(balance).getText().toString());

        balance.findViewById(R.id.activity_user_account_recharge_btn).performClick();
        // Each tap is checked before the next one, so every startNext matches the tap just made.
        assertTrue(AppHost.startNext() instanceof UserAccountRechargeActivity);
        balance.findViewById(R.id.activity_user_account_balance_record_rl).performClick();
        assertTrue(AppHost.startNext() instanceof UserAccountBalanceRecordActivity);
        balance.findViewById(R.id.activity_user_account_apply_put_forward_rl).performClick();
        Activity withdraw = AppHost.startNext();
        assertTrue(withdraw instanceof UserAccountApplyPutForwardActivity);
        // The withdraw screen shows the available amount as the server's balance followed by 元.
        assertEquals(serverBalance() + "元", text(withdraw, R.id.user_activity_amount_of_cash_tv));
    }

    @Test
    public void recordListsSignedAmountsAndStopsAtTheLastPage() throws Exception {
        ARouter.getInstance().build("/user/account_balance_record").navigation();
        Activity record = AppHost.startNext();
        RecyclerView list = record.findViewById(R.id.recyclerview);
        // Reads page 1 of the record straight from the API, blocking for the first answer, so the
        // expected row count comes from the same server the screen asks.
        int rows = api().getBalanceRecord(LoginManager.getInstance().getUserId(), "1").blockingFirst().data.size();
        // Waits until the adapter holds exactly that many rows; the rows > 0 check after it stops
        // the loop below from passing on an empty list.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows);
        assertTrue(rows > 0);

        // The seeded recharge is an increase: "+" amount, orange, the add icon; payments are grey.
        layout(list);
        boolean sawIncrease = false;
        for (int i = 0; i < rows; i++) {
            View row = rowOf(list, i);
            TextView money = row.findViewById(R.id.item_user_balance_record_money_tv);
            // A row counts as an increase only when its amount starts with +; any other row must
            // start with -.
            boolean increase = money.getText().toString().startsWith("+");
            assertTrue(increase || money.getText().toString().startsWith("-"));
            assertEquals(Color.parseColor(increase ? "#fe9a33" : "#b6b6b6"), money.getCurrentTextColor());
            ImageView icon = row.findViewById(R.id.item_user_balance_record_tip_img);
            assertEquals(increase ? R.drawable.icon_balance_add : R.drawable.icon_balance_remove,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            sawIncrease |= increase;
        }
        // At least one increase must be present, such as the seeded recharge.
        assertTrue(sawIncrease);

        // Fewer than a page: loading more brings an empty page, which ends paging.
        pageToTheEndThenRefresh(record.findViewById(R.id.smart_refresh_layout), list, rows);
    }

    @Test
    public void withdrawBelowTheBalanceIsRecordedAndAppearsInTheRecord() throws Exception {
        Activity balance = openBalance();
        String before = balanceTv(balance).getText().toString();
        balance.findViewById(R.id.activity_user_account_apply_put_forward_rl).performClick();
        Activity withdraw = AppHost.startNext();

        // Asks to withdraw 1 to a card ending in 1234; the bank name that fillWithdraw types
        // appears in the record title checked below.
        fillWithdraw(withdraw, "1", "6222020200001234");
        // On the withdraw screen the commit button uses the recharge button's id.
        withdraw.findViewById(R.id.activity_user_account_recharge_btn).performClick();
        // Success finishes the withdraw screen, and its toast is read after that.
        AppHost.waitFor(withdraw::isFinishing);
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());

        Activity again = openBalance();
        // A shown 100.00 becomes 99.00; toPlainString keeps the two decimals of the shown text, so
        // the comparison is on the exact string.
        assertEquals(new BigDecimal(before).subtract(BigDecimal.ONE).toPlainString(), balanceTv(again).getText().toString());
        again.findViewById(R.id.activity_user_account_balance_record_rl).performClick();
        Activity record = AppHost.startNext();
        RecyclerView list = record.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        // The newest record is at position 0: its title names the bank and the card's last four
        // digits, and its amount reads -1.00.
        assertEquals("[提现申请(工商银行 尾号1234), -1.00]", rowTexts(list, 0, R.id.item_user_balance_record_title_tv,
                R.id.item_user_balance_record_money_tv));
    }

    @Test
    public void withdrawChecksTheFormAndShowsTheServersRefusal() throws Exception {
        Activity balance = openBalance();
        // intValue drops the cents: 35.60 gives 35, so 36 below is just past the balance.
        int whole = new BigDecimal(balanceTv(balance).getText().toString()).intValue();
        balance.findViewById(R.id.activity_user_account_apply_put_forward_rl).performClick();
        Activity withdraw = AppHost.startNext();
        View commit = withdraw.findViewById(R.id.activity_user_account_recharge_btn);

        // With the form still empty, the amount is the first thing refused.
        commit.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        fillWithdraw(withdraw, String.valueOf(whole + 1), "6222020200001234");
        commit.performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // With a valid amount and no card number, the card is refused next.
        fillWithdraw(withdraw, "1", "");
        commit.performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        // Amounts with cents (the server takes them) and past an int are checked against the balance too.
        fillWithdraw(withdraw, (whole + 1) + ".5", "6222020200001234");
        commit.performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the next assertion cannot pass on the same message left by the previous
        // step.
        ShadowToast.reset();
        // 99999999999 is past Integer.MAX_VALUE (2147483647), yet the screen must still show the
        // insufficient-amount toast.
        fillWithdraw(withdraw, "99999999999", "6222020200001234");
        commit.performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        // A card number the server refuses: its message is shown and the form stays open.
        fillWithdraw(withdraw, "1", "1234");
        commit.performClick();
        // This refusal comes from the server asynchronously, hence waitForToast.
        AppHost.waitForToast("请输入正确的银行卡号");
        assertFalse(withdraw.isFinishing());
        // The balance screen still matches the server, so the refused request changed nothing.
        assertEquals(balanceTv(balance).getText().toString(), serverBalance());
    }

    @Test
    public void rechargeReachesAlipayAndWeChatAndEndsUnpaid() throws Exception {
        // Read up front so the end can check that neither payment route credited anything.
        String before = serverBalance();
        ARouter.getInstance().build("/user/account_recharge").navigation();
        Activity recharge = AppHost.startNext();
        EditText money = recharge.findViewById(R.id.user_activity_recharge_money_et);
        View pay = recharge.findViewById(R.id.activity_user_account_recharge_btn);

        // Below the server's least recharge (10).
        settle();
        money.setText("5");
        pay.performClick();
        // The minimum is checked on screen before any payment method is used.
        assertEquals("最低充值10元", ShadowToast.getTextOfLatestToast());

        // Alipay: the billing stand-in answers 6001 (cancelled); the server's check says unpaid.
        money.setText("20");
        recharge.findViewById(R.id.activity_user_account_recharge_zhifubao_rl).performClick();
        pay.performClick();
        AppHost.waitForToast("支付失败");

        // WeChat: the pay request goes out; WeChat's answer comes back to WXPayEntryActivity.
        recharge.findViewById(R.id.activity_user_account_wechat_recharge_rl).performClick();
        pay.performClick();
        // Gives the WeChat pay request time to go out before its answer is fed in.
        settle();
        // -2 draws the same cancel toast that the payment screen shows for a cancelled WeChat
        // payment.
        WeChat.answers(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // A 0 answer is fed in as well; settle lets its handling finish, and the unchanged balance
        // below shows it credited nothing.
        WeChat.answers(0);
        settle();

        assertFalse(recharge.isFinishing());
        assertEquals(before, serverBalance());
    }

    // ------------------------------------------------------------------ helpers

    static LandaVioApi api() throws Exception {
        // AppHost.server() is called before the client is built, as openLogin in LoginJobsTest
        // also does.
        AppHost.server();
        return HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class);
    }

    private static String serverBalance() throws Exception {
        // blockingFirst waits for the first answer; its data field holds the balance as a string.
        return api().getMyBalance(LoginManager.getInstance().getUserId()).blockingFirst().data;
    }

    private static Activity openBalance() throws Exception {
        ARouter.getInstance().build("/user/account_balance").navigation();
        Activity balance = AppHost.startNext();
        // Waits for the balance text to fill from the server before handing the screen back.
        AppHost.waitFor(() -> balanceTv(balance).getText().length() > 0);
        return balance;
    }

    private static TextView balanceTv(Activity balance) {
        return balance.findViewById(R.id.activity_user_account_balance_tv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills every withdraw field; the name, mobile and bank name stay fixed, so callers vary only
     * the amount and the card.
     */
    private static void fillWithdraw(Activity withdraw, String amount, String card) {
        ((EditText) withdraw.findViewById(R.id.user_activity_sum_of_money_et)).setText(amount);
        ((EditText) withdraw.findViewById(R.id.user_activity_bank_id_et)).setText(card);
        ((EditText) withdraw.findViewById(R.id.user_activity_name_et)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.user_activity_mobile_et)).setText("13800000000");
        ((EditText) withdraw.findViewById(R.id.user_activity_bank_name_et)).setText("工商银行");
    }

    /**
     * Loading more brings an empty page, which ends paging and leaves the rows as they were; a pull
     * to refresh then turns loading more on again.
     */
    static void pageToTheEndThenRefresh(SmartRefreshLayout refresh, RecyclerView list, int rows) throws Exception {
        // autoLoadMore answers true when it starts a load.
        assertTrue(refresh.autoLoadMore());
        // The load is over once the footer's loading text is gone.
        AppHost.waitFor(() -> !AppHost.visibleTexts(refresh).contains("正在加载..."));
        // A second call answers false because paging ended on the empty page.
        assertFalse(refresh.autoLoadMore());
        // The empty page added no rows.
        assertEquals(rows, list.getAdapter().getItemCount());
        assertTrue(refresh.autoRefresh());
        AppHost.waitFor(() -> !AppHost.visibleTexts(refresh).contains("正在刷新..."));
        // A refresh must turn loading more back on, so autoLoadMore starts again.
        assertTrue("loading more stays off after a refresh", refresh.autoLoadMore());
    }

    /** Lets answers that change nothing on screen arrive. */
    static void settle() throws Exception {
        // Uses the wall clock rather than the looper's and polls through AppHost.waitFor until 1.5
        // seconds have passed.
        long end = System.currentTimeMillis() + 1500;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    static void layout(View view) {
        // An exact 1080 by 8000 pixel frame, tall enough that a record page's rows can all be laid
        // out at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        // A short idle runs anything that the layout posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View rowOf(RecyclerView list, int position) {
        // Throws when the position has no view holder, which layout prevents for the rows in view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTexts(RecyclerView list, int position, int... ids) {
        // Joins the texts like a list literal: two ids reading a and b give "[a, b]", with the
        // separator added only once the builder holds more than "[".
        StringBuilder b = new StringBuilder("[");
        for (int id : ids) {
            b.append(b.length() > 1 ? ", " : "").append(((TextView) rowOf(list, position).findViewById(id)).getText());
        }
        return b.append("]").toString();
    }
}
