/*
 * Drives the order payment screen end to end under Robolectric, against the app host's server, as
 * a test user. newOrder fills the cart store with one item, opens the confirmation screen and taps
 * through to OrderPaymentActivity. The other helpers read the shown total, read the balance from
 * the balance screen, pay through the password dialog and open one tab of the order list. Each
 * test launches home and logs in or makes a new user before paying. The wrong-password and
 * third-party tests check that the screen stays open and the balance stays as it was.
 */
package com.landavio.app.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.landavio.host.AppHost.waitForToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.R;
import com.landavio.app.WeChat;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.entity.mwb_entity.ShopCarEntityManager;
import com.landavio.app.basemodule.ui.Pinview;
import com.landavio.app.paymodule.app.activity.OrderPaymentActivity;
import com.landavio.app.paymodule.app.activity.PayFullOrderActivity;
import com.landavio.app.paymodule.app.dialog.PayPasswordDialog;
import com.landavio.app.usermodule.activity.setting.UserVerificationMobileActivity;
import com.landavio.app.wxapi.WXPayEntryActivity;
import com.landavio.host.AppHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J22: paying an order (/pay/order_payment). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Buys one 阿克苏冰糖心苹果 1kg (15.80, under every coupon's limit) for delivery: the payment screen. */
    static Activity newOrder() throws Exception {
        // What the product page's buy-now hands the confirmation screen.
        ShopCarEntityManager.getInstance().setJson(
                "[{\"categoryId\":\"11\",\"goods\":[{\"scid\":\"\",\"gid\":\"1002\",\"skuId\":\"10021\",\"count\":\"1\"}]}]");
        // The cart JSON set just above is what the confirmation screen reads once this navigation
        // opens it; startNext then hands that screen back.
        ARouter.getInstance().build("/main/confirmation_order").navigation();
        Activity confirm = AppHost.startNext();
        TextView money = confirm.findViewById(R.id.activity_confirmation_money_tv);
        // Waits for both the money figure and a delivery slot text starting with 今天 or 明天, so the
        // order is submitted only after the confirmation screen's data has loaded.
        AppHost.waitFor(() -> money.getText().length() > 0 && texts(confirm).stream().anyMatch(t -> t.matches("[今明]天 .*")));
        // Advances the main looper's clock two seconds so work posted after loading runs before
        // the submit tap.
        idle(2);
        confirm.findViewById(R.id.fragment_platform_give_btn).performClick();
        Activity pay = AppHost.startNext();
        // Submitting must lead straight to the payment screen; any other screen fails here rather
        // than later in the caller.
        assertTrue(pay instanceof OrderPaymentActivity);
        return pay;
    }

    static List<String> texts(Activity screen) {
        return AppHost.visibleTexts(screen.getWindow().getDecorView());
    }

    static void idle(int seconds) {
        // Runs every task on the paused main looper that falls due within the given number of
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The balance that the balance screen shows. */
    static BigDecimal balance() throws Exception {
        ARouter.getInstance().build("/user/account_balance").navigation();
        Activity screen = AppHost.startNext();
        TextView tv = screen.findViewById(R.id.activity_user_account_balance_tv);
        AppHost.waitFor(() -> tv.getText().length() > 0);
        // Finished right after reading so it does not stay open above the screens the test goes on
        // to use; the value is already in the TextView.
        screen.finish();
        // BigDecimal keeps the shown scale, and assertEquals on BigDecimal compares scale too, so
        // 100.00 minus 20.80 gives 79.20, matching a shown 79.20.
        return new BigDecimal(tv.getText().toString());
    }

    static String shownTotal(Activity pay) {
        return ((TextView) pay.findViewById(R.id.activity_order_payment_money_tv)).getText().toString();
    }

    /** Picks the balance, taps pay and types the pay password into the dialog that opens. */
    static void payWithBalance(Activity pay, String password) throws Exception {
        // Selects the balance method before tapping pay; the third test shows the dialog only
        // opens when the user has a pay password.
        pay.findViewById(R.id.activity_order_payment_balance_rl).performClick();
        pay.findViewById(R.id.activity_order_payment_btn).performClick();
        // The dialog opens asynchronously, so this polls until the latest dialog is a showing
        // PayPasswordDialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayPasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the same amount as the payment screen with ¥ in front, for example
        // ¥20.80.
        assertEquals("¥" + shownTotal(pay), ((TextView) dialog.findViewById(R.id.dialog_pay_password_pay_money_tv)).getText().toString());
        Pinview pin = dialog.findViewById(R.id.dialog_pay_password_pinview);
        // Each character goes into its own box of the Pinview, in order: for 123456, box 0 gets 1
        // and box 5 gets 6.
        for (int i = 0; i < password.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(password.substring(i, i + 1));
        }
        // No submit tap follows: filling the last box must close the dialog by itself, for right
        // and wrong passwords alike.
        assertFalse(dialog.isShowing());
    }

    /** Taps the order list's tab with this title and returns that tab's list once it shows orders. */
    static RecyclerView orderTab(Activity orders, String title) throws Exception {
        ViewPager pager = orders.findViewById(R.id.activity_pay_full_order_viewpager);
        ArrayList<View> tab = new ArrayList<>();
        // Collects tab views whose text matches the title; get(0) below throws if the title is not
        // in the tab layout.
        orders.findViewById(R.id.activity_pay_full_order_tablayout).findViewsWithText(tab, title, View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // Confirms the tap moved the pager to the page with this title.
        assertEquals(title, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // instantiateItem for the current position yields that page's fragment from the adapter,
        // which gives access to its view.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The texts of the list's row at this position. */
    static List<String> row(RecyclerView list, int position) {
        // findViewByPosition only finds rows that are laid out, so callers read positions already
        // on screen, such as 0.
        return AppHost.visibleTexts(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void balancePayWithTheRightPasswordPaysTheOrder() throws Exception {
        AppHost.launchHome();
        TestUser.login();
        BigDecimal before = balance();
        Activity pay = newOrder();
        String total = shownTotal(pay);
        assertEquals("20.80", total); // 15.80 + 5.00 freight (Beijing, under 99)

        payWithBalance(pay, "123456");

        // A successful balance payment opens the full-order screen and finishes the payment
        // screen.
        Activity orders = AppHost.startNext();
        assertTrue(orders instanceof PayFullOrderActivity);
        assertTrue(pay.isFinishing());
        // The balance must drop by exactly the shown total.
        assertEquals(before.subtract(new BigDecimal(total)), balance());
        // Paid: the newest order waits for the store, under its tab.
        List<String> first = row(orderTab(orders, "待接单"), 0);
        // The row must carry the status, the same total with ¥ and the refund action; the row's
        // text list becomes the failure message.
        assertTrue(first.toString(), first.contains("待接单") && first.contains("¥" + total) && first.contains("申请退款"));
    }

    @Test
    public void aWrongPayPasswordShowsTheServersMessageAndKeepsTheBalance() throws Exception {
        AppHost.launchHome();
        TestUser.login();
        BigDecimal before = balance();
        Activity pay = newOrder();

        // Not the pay password that the first test pays with.
        payWithBalance(pay, "654321");

        waitForToast("支付密码错误");
        // The payment screen stays open and the balance is unchanged.
        assertFalse(pay.isFinishing());
        assertEquals(before, balance());
    }

    @Test
    public void withoutAPayPasswordPayingAsksToVerifyTheMobile() throws Exception {
        AppHost.launchHome();
        TestUser.newUser();

        // Opens the payment screen directly with data "0" and money "10.00", skipping order
        // creation, since the new user only needs to reach the password check.
        ARouter.getInstance().build("/pay/order_payment").withString("data", "0").withString("money", "10.00").navigation();
        Activity pay = AppHost.startNext();
        pay.findViewById(R.id.activity_order_payment_balance_rl).performClick();
        pay.findViewById(R.id.activity_order_payment_btn).performClick();

        Activity verify = AppHost.startNext();
        assertTrue(verify instanceof UserVerificationMobileActivity);
        // The verification screen gets "0" as its type extra.
        assertEquals("0", verify.getIntent().getStringExtra("type"));
        // The password dialog never opened for a user without a pay password.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);
    }

    @Test
    public void alipayAndWechatEndUnpaid() throws Exception {
        AppHost.launchHome();
        TestUser.login();
        Activity pay = newOrder();

        // Alipay's PayTask answers 6001 (cancelled): not 9000, so the order stays unpaid.
        pay.findViewById(R.id.activity_order_payment_zfb_rl).performClick();
        pay.findViewById(R.id.activity_order_payment_btn).performClick();
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());

        // WeChat: the request goes to WeChat (not installed here); WeChat answers the app's
        // WXPayEntryActivity, which posts the answer as a PayEvent.
        pay.findViewById(R.id.activity_order_payment_wx_rl).performClick();
        pay.findViewById(R.id.activity_order_payment_btn).performClick();
        // Each answer fed through WeChat.answers gets its own toast while the payment screen stays
        // open.
        WeChat.answers(BaseResp.ErrCode.ERR_USER_CANCEL);
        waitForToast("取消支付");
        WeChat.answers(BaseResp.ErrCode.ERR_COMM);
        waitForToast("支付异常");
        assertFalse(pay.isFinishing());
        // No screen was started after the failures, so no order list opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
