/*
 * Covers login, registration, password reset and the login gate on the mine tab, typing into the
 * screens and clicking, then reading the toasts and the LoginManager session. The register helper
 * takes its SMS code from AppHost.server().lastSmsCode, so a new phone from TestUser.newPhone can
 * sign up with no outside service. Every click goes through click(), which advances the main
 * looper two seconds and resets ShadowToast first, so a toast read straight after belongs to that
 * click.
 */
package com.landavio.app.usermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.landavio.host.AppHost.waitForToast;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.landavio.app.TestUser;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.mainmodule.activity.IndexActivity;
import com.landavio.app.usermodule.activity.login.UserForgetPasswordActivity;
import com.landavio.app.usermodule.activity.login.UserLoginActivity;
import com.landavio.app.usermodule.activity.login.UserRegisterActivity;
import com.landavio.app.usermodule.activity.setting.UserSettingActivity;
import com.landavio.app.usermodule.activity.user.UserMyAddressActivity;
import com.landavio.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J27 login, J28 register, J29 forgot password, J30 the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void loginSavesTheUser() throws Exception {
        AppHost.launchHome();
        // TestUser.login hands back the login screen it used, so the test can check that it
        // finished.
        Activity login = TestUser.login();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The demo user's id is 1, and the stored mobile is the phone it logged in with.
        assertEquals("1", LoginManager.getInstance().getUserId());
        assertEquals(TestUser.PHONE, LoginManager.getInstance().getLoginInfo().mobile);
    }

    @Test
    public void loginRefusesShortInputOnScreenAndShowsTheServersAnswer() throws Exception {
        AppHost.launchHome();
        Activity login = openLogin();
        // A seven-digit phone is refused by the screen itself.
        type(login, R.id.user_activity_login_phone_et, "1380000");
        type(login, R.id.user_activity_login_password_et, TestUser.PASSWORD);
        click(login, R.id.user_activity_login_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast()); // before any request

        type(login, R.id.user_activity_login_phone_et, TestUser.PHONE);
        type(login, R.id.user_activity_login_password_et, "123");
        click(login, R.id.user_activity_login_btn);
        // Three characters fail the screen's length check.
        assertEquals("密码长度在6-20位", ShadowToast.getTextOfLatestToast());

        // Seven characters pass the screen's checks, so only the server can refuse this password.
        type(login, R.id.user_activity_login_password_et, "654321x");
        click(login, R.id.user_activity_login_btn);
        waitForToast("密码错误");
        // A refused login leaves no session and keeps the login screen open.
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeThenLoginTakesThatPassword() throws Exception {
        AppHost.launchHome();
        String phone = TestUser.newPhone();
        register(phone, "abc12345");
        // Logging in with the new phone and password shows that registration stored the password.
        TestUser.login(phone, "abc12345");
        assertEquals(phone, LoginManager.getInstance().getLoginInfo().mobile);
    }

    @Test
    public void registerRefusesShortInputAndAWrongSmsCode() throws Exception {
        AppHost.launchHome();
        Activity register = openRegister();
        String phone = TestUser.newPhone();
        // Ten digits, one short of the new phone, are refused before any request.
        type(register, R.id.user_activity_register_phone_et, phone.substring(0, 10));
        click(register, R.id.user_activity_register_code_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // No code was logged for the short number, so nothing reached the server.
        assertNull(AppHost.server().lastSmsCode(phone.substring(0, 10)));

        type(register, R.id.user_activity_register_phone_et, phone);
        click(register, R.id.user_activity_register_code_btn);
        // A second tap at once; a second later the countdown reads 59s.
        tapAgainThenCountdownReads59(register, R.id.user_activity_register_code_btn);
        waitForToast("验证码已发送");
        // The server's log gives the code it sent, which fill types into the form.
        String code = AppHost.server().lastSmsCode(phone);
        // A five-character password is refused on screen, before the code is checked.
        fill(register, phone, code, "12345");
        assertEquals("请输入6-20位长度的密码", ShadowToast.getTextOfLatestToast());

        // wrong() changes only the last digit, so the code keeps its length but differs.
        fill(register, phone, wrong(code), "abc12345");
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        Activity login = openLogin(); // the server does not know the phone
        type(login, R.id.user_activity_login_phone_et, phone);
        type(login, R.id.user_activity_login_password_et, "abc12345");
        click(login, R.id.user_activity_login_btn);
        // The failed registration left no account for the phone.
        waitForToast("该手机号未注册");
    }

    @Test
    public void forgotPasswordSetsANewOneThatLoginTakes() throws Exception {
        AppHost.launchHome();
        String phone = TestUser.newPhone();
        // Registers with old12345, the password that assertLoginTakesOnlyTheNewPassword expects to
        // be refused.
        register(phone, "old12345");
        Activity login = openLogin();
        click(login, R.id.user_activity_forget_password_tv);
        Activity forget = AppHost.startNext();
        assertTrue(forget instanceof UserForgetPasswordActivity);
        type(forget, R.id.user_froget_pwd_phone_et, phone);
        click(forget, R.id.user_froget_pwd_code_btn);
        tapAgainThenCountdownReads59(forget, R.id.user_froget_pwd_code_btn);
        waitForToast("验证码已发送");
        type(forget, R.id.user_froget_pwd_code_et, AppHost.server().lastSmsCode(phone));
        type(forget, R.id.user_froget_pwd_password_et, "new12345");
        type(forget, R.id.user_froget_pwd_password_again_et, "new12345");
        click(forget, R.id.user_activity_ok_btn);
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());

        // Uses the login screen opened before the reset; it is still open under the finished reset
        // screen.
        assertLoginTakesOnlyTheNewPassword(login, phone);
    }

    @Test
    public void mineTabAndItsEntriesAreGatedByLogin() throws Exception {
        // launchHome's result is cast to IndexActivity, which holds the tab bar.
        IndexActivity home = (IndexActivity) AppHost.launchHome();
        String phone = TestUser.newPhone();
        register(phone, "abc12345");
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tab 3 is the mine tab; while logged out, the tap opens login and the selection stays on
        // tab 0.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        Activity login = AppHost.startNext();
        assertTrue(login instanceof UserLoginActivity);
        assertEquals(0, tabs.getCurrentTab());
        type(login, R.id.user_activity_login_phone_et, phone);
        type(login, R.id.user_activity_login_password_et, "abc12345");
        click(login, R.id.user_activity_login_btn);
        // Login answers asynchronously, so this waits for the session before tapping the tab
        // again.
        AppHost.waitFor(() -> LoginManager.getInstance().isLogin());

        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals(3, tabs.getCurrentTab());
        // The mine tab shows 用户 followed by the phone's characters from index 7 on, the last four
        // of an 11-digit number.
        AppHost.waitFor(() -> AppHost.visibleTexts(home.getWindow().getDecorView()).contains("用户" + phone.substring(7)));
        click(home, R.id.fragment_main_mine_setting_tv);
        assertTrue(AppHost.startNext() instanceof UserSettingActivity);

        // Logging out without leaving the tab shows that each entry checks the session when
        // tapped, not only the tab itself.
        LoginManager.getInstance().logout();
        click(home, R.id.fragment_main_mine_address_tv);
        login = AppHost.startNext();
        assertTrue(login instanceof UserLoginActivity);
        type(login, R.id.user_activity_login_phone_et, phone);
        type(login, R.id.user_activity_login_password_et, "abc12345");
        click(login, R.id.user_activity_login_btn);
        AppHost.waitFor(() -> LoginManager.getInstance().isLogin());
        // The same entry, tapped after logging back in, now opens the address list.
        click(home, R.id.fragment_main_mine_address_tv);
        assertTrue(AppHost.startNext() instanceof UserMyAddressActivity);
    }

    // ---------------------------------------------------------------- helpers (also SettingJobsTest's)

    /** Registers a new phone through login → register with the code from the server's SMS log. */
    static void register(String phone, String password) throws Exception {
        // Each registration opens a fresh login screen and reaches the register screen from there.
        Activity register = openRegister();
        type(register, R.id.user_activity_register_phone_et, phone);
        click(register, R.id.user_activity_register_code_btn);
        waitForToast("验证码已发送");
        // fill taps register itself; success finishes the register screen.
        fill(register, phone, AppHost.server().lastSmsCode(phone), password);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
    }

    /** On the login screen: the old password "old12345" is refused, the new "new12345" logs in. */
    static void assertLoginTakesOnlyTheNewPassword(Activity login, String phone) throws Exception {
        type(login, R.id.user_activity_login_phone_et, phone);
        type(login, R.id.user_activity_login_password_et, "old12345");
        click(login, R.id.user_activity_login_btn);
        waitForToast("密码错误");
        type(login, R.id.user_activity_login_password_et, "new12345");
        click(login, R.id.user_activity_login_btn);
        // Success is read from the session rather than from a toast.
        AppHost.waitFor(() -> LoginManager.getInstance().isLogin());
    }

    static Activity openLogin() throws Exception {
        // AppHost.server() is called before toLogin starts the login screen that startNext
        // returns.
        AppHost.server();
        LoginManager.getInstance().toLogin();
        return AppHost.startNext();
    }

    private static Activity openRegister() throws Exception {
        Activity login = openLogin();
        click(login, R.id.user_activity_register_tv);
        Activity register = AppHost.startNext();
        assertTrue(register instanceof UserRegisterActivity);
        return register;
    }

    /**
     * The password goes into both password fields, so fill never tests a mismatch; the register
     * tap is part of fill.
     */
    private static void fill(Activity register, String phone, String code, String password) {
        type(register, R.id.user_activity_register_phone_et, phone);
        type(register, R.id.user_activity_register_code_et, code);
        type(register, R.id.user_activity_register_password_et, password);
        type(register, R.id.user_activity_register_password_agin_et, password);
        click(register, R.id.user_activity_register_btn);
    }

    /**
     * A finger's second tap on the code button at once (a disabled button takes none): one countdown
     * runs, so a second later it reads 59s.
     */
    private static void tapAgainThenCountdownReads59(Activity screen, int id) {
        TextView button = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the point (1, 1) inside the button, so the tap
        // arrives through touch handling rather than performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // One second on the main looper's clock lets the countdown tick once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", button.getText().toString());
    }

    static String wrong(String code) {
        // Replaces the last digit with 1 if it was 0 and with 0 otherwise: 123450 becomes 123451,
        // and 123456 becomes 123450.
        return code.substring(0, code.length() - 1) + (code.endsWith("0") ? "1" : "0");
    }

    /**
     * setText replaces whatever the field held, so typing into a filled field starts a fresh
     * entry.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view; the clock moves on first so ButtonUtils does not take it for a double click,
     * and earlier toasts are forgotten so the next one is this click's.
     */
    static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

}
