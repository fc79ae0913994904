/*
 * Robolectric tests that drive the user settings screens through their real views. Each test
 * launches the home screen and logs a user in through TestUser. It then moves by clicks or ARouter
 * routes and takes each new screen from AppHost.startNext, in the order the app starts them.
 * Results are read from toasts, view visibility, LoginManager state and the test server, which
 * also supplies the last SMS code sent. Tests that change a password register a new phone number,
 * so the shared demo user's passwords stay as they are. The helpers at the end fill forms, type
 * PINs and bring a paused screen back to the front.
 */
package com.landavio.app.usermodule;

import static com.landavio.app.usermodule.LoginJobsTest.click;
import static com.landavio.app.usermodule.LoginJobsTest.register;
import static com.landavio.app.usermodule.LoginJobsTest.type;
import static com.landavio.host.AppHost.waitForToast;
import static com.landavio.app.usermodule.LoginJobsTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.TestUser;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.Pinview;
import com.landavio.app.mainmodule.activity.IndexActivity;
import com.landavio.app.usermodule.activity.login.UserLoginActivity;
import com.landavio.app.usermodule.activity.setting.UserAboutUsActivity;
import com.landavio.app.usermodule.activity.setting.UserModifyPwdActivity;
import com.landavio.app.usermodule.activity.setting.UserSettingActivity;
import com.landavio.app.usermodule.activity.setting.UserSettingPaymentPwdActivity;
import com.landavio.app.usermodule.activity.setting.UserVerificationMobileActivity;
import com.landavio.host.AppHost;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J31 settings, J32 change login password, J33 pay password. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void settingsShowVersionPayPasswordStatePagesAndLogOutBackToHome() throws Exception {
        // The home screen is kept because the end of the test brings it back to the front and
        // checks its tab host.
        IndexActivity home = (IndexActivity) AppHost.launchHome();
        TestUser.login(TestUser.PHONE, TestUser.PASSWORD); // the demo user has a pay password
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // The settings entry sits under tab index 3, and its view exists only after the tab switch
        // is processed, hence the wait before the click.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        AppHost.waitFor(() -> home.findViewById(R.id.fragment_main_mine_setting_tv) != null);
        click(home, R.id.fragment_main_mine_setting_tv);
        Activity settings = AppHost.startNext();
        assertTrue(settings instanceof UserSettingActivity);
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.user_activity_version_tv)).getText().toString());
        // The modify row becomes visible only once the pay-password state has arrived. Since the
        // demo user has a pay password, the row for setting one is expected to stay hidden.
        AppHost.waitFor(() -> settings.findViewById(R.id.user_activity_modify_pay_pwd_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.user_activity_setting_pay_pwd_ll).getVisibility());

        // Help and about both open the same web page activity. assertPage checks its class, its
        // URL and a title visible in the window.
        click(settings, R.id.user_activity_help_center_rl);
        assertPage(AppHost.startNext(), "帮助中心", "Mobile/HelpList.aspx");
        click(settings, R.id.user_activity_about_we_rl);
        assertPage(AppHost.startNext(), "关于我们", "Mobile/AboutUs.aspx");

        // Logging out finishes the settings screen and opens login with backHome set to true.
        click(settings, R.id.user_activity_logout_btn);
        Activity login = AppHost.startNext();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        assertTrue(login instanceof UserLoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("backHome", false));
        // Back on a login screen opened with backHome returns to home. comeBackTo replays pause
        // and resume on home, after which its first tab is expected to be selected.
        login.onBackPressed();
        comeBackTo(home);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void changedLoginPasswordReplacesTheOld() throws Exception {
        AppHost.launchHome();
        String phone = TestUser.newPhone();
        // A new phone number is used so that changing the password never touches the demo user.
        register(phone, "old12345");
        TestUser.login(phone, "old12345");
        Activity modify = openModifyPwd();
        fillModify(modify, "old12345", "new12345", "new12345");
        // Success is reported by toast only after the server answers, and the screen then
        // finishes.
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());

        // Logging out through LoginManager skips the UI. The login screen then has to accept the
        // new password and refuse the old one.
        LoginManager.getInstance().logout();
        Activity login = LoginJobsTest.openLogin();
        LoginJobsTest.assertLoginTakesOnlyTheNewPassword(login, phone);
    }

    @Test
    public void changeLoginPasswordRefusesAMismatchAndAWrongOldPassword() throws Exception {
        AppHost.launchHome();
        TestUser.login(TestUser.PHONE, TestUser.PASSWORD);
        Activity modify = openModifyPwd();
        fillModify(modify, TestUser.PASSWORD, "new12345", "new54321");
        // A mismatch is refused before any request, so the latest toast is read at once. The wrong
        // old password below needs the server, hence the wait.
        assertEquals("两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        fillModify(modify, "wrong123", "new12345", "new12345");
        waitForToast("原密码错误");
        // The screen stays open after a refused old password, so the user can try again on it.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void payPasswordIsSetThroughTheMobileCodeThenChangedWithTheOldOne() throws Exception {
        AppHost.launchHome();
        String phone = TestUser.newPhone();
        register(phone, "abc12345");
        TestUser.login(phone, "abc12345");
        Activity settings = openSettings();
        // A new user has no pay password, so this row leads to mobile verification with the user's
        // phone already filled in.
        click(settings, R.id.user_activity_pay_pwd_rl);
        Activity verify = AppHost.startNext();
        assertTrue(verify instanceof UserVerificationMobileActivity);
        assertEquals(phone, ((TextView) verify.findViewById(R.id.user_activity_register_phone_et)).getText().toString());
        click(verify, R.id.user_activity_send_code_btn);
        waitForToast("发送验证码成功");
        // The code is the one the test server last recorded for this phone.
        type(verify, R.id.user_activity_input_code_et, AppHost.server().lastSmsCode(phone));
        click(verify, R.id.activity_user_next_btn);
        Activity set = AppHost.startNext();
        assertTrue(set instanceof UserSettingPaymentPwdActivity);
        // The first entry only switches the prompt to ask for a repeat. The second, equal entry
        // sets the password and finishes the screen.
        enterPin(set, "135790");
        assertEquals("请再次输入支付密码", tip(set));
        enterPin(set, "135790");
        waitForToast("设置支付密码成功");
        assertTrue(set.isFinishing());

        // Settings lay under the finished screen. Pausing and resuming it lets it show the modify
        // row now that a pay password exists.
        comeBackTo(settings);
        AppHost.waitFor(() -> settings.findViewById(R.id.user_activity_modify_pay_pwd_ll).getVisibility() == View.VISIBLE);
        click(settings, R.id.user_activity_update_pay_pwd_rl);
        Activity modify = AppHost.startNext();
        // Modifying first checks the old PIN. A wrong one is refused by toast. The right one
        // switches the prompt to ask for a new PIN, which is then entered twice.
        enterPin(modify, "000000");
        waitForToast("验证失败，请重新输入");
        enterPin(modify, "135790");
        AppHost.waitFor(() -> "请输入新支付密码".equals(tip(modify)));
        enterPin(modify, "246801");
        enterPin(modify, "246801");
        waitForToast("修改支付密码成功");

        click(settings, R.id.user_activity_update_pay_pwd_rl); // the old one no longer passes, the new one does
        Activity again = AppHost.startNext();
        // Recorded toasts are cleared so that the identical failure toast from the first modify
        // screen cannot stand in for this one.
        ShadowToast.reset();
        enterPin(again, "135790");
        waitForToast("验证失败，请重新输入");
        enterPin(again, "246801");
        AppHost.waitFor(() -> "请输入新支付密码".equals(tip(again)));
    }

    @Test
    public void payPasswordVerificationRefusesAWrongSmsCode() throws Exception {
        AppHost.launchHome();
        TestUser.login(TestUser.PHONE, TestUser.PASSWORD);
        // Opens verification straight from its route with type "1", skipping the settings screen.
        ARouter.getInstance().build("/user/verification_mobile").withString("type", "1").navigation();
        Activity verify = AppHost.startNext();
        click(verify, R.id.user_activity_send_code_btn);
        waitForToast("发送验证码成功");
        // A two-digit code is refused on screen without waiting. A code altered by wrong from the
        // real one goes to the server and gets its own toast.
        type(verify, R.id.user_activity_input_code_et, "12");
        click(verify, R.id.activity_user_next_btn);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.user_activity_input_code_et, wrong(AppHost.server().lastSmsCode(TestUser.PHONE)));
        click(verify, R.id.activity_user_next_btn);
        waitForToast("验证码错误");
        assertFalse(verify.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The screen under a finished one comes back to the front: paused and resumed. */
    private static void comeBackTo(Activity screen) {
        // Pause is called before resume, the order the lifecycle requires when a screen returns to
        // the front.
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
    }

    private static Activity openSettings() throws Exception {
        // Goes by route rather than through the mine tab, so no home tab switch is needed.
        ARouter.getInstance().build("/user/setting").navigation();
        return AppHost.startNext();
    }

    private static Activity openModifyPwd() throws Exception {
        // Opens settings by route, then the modify row, and checks the class of the screen that
        // opens.
        click(openSettings(), R.id.user_activity_modify_pwd_rl);
        Activity modify = AppHost.startNext();
        assertTrue(modify instanceof UserModifyPwdActivity);
        return modify;
    }

    private static void fillModify(Activity modify, String old, String password, String again) {
        // All three fields are overwritten on each call, so the same screen can be filled again
        // after a refusal.
        type(modify, R.id.user_activity_modify_old_pwd_et, old);
        type(modify, R.id.user_activity_modify_new_pwd_et, password);
        type(modify, R.id.user_activity_modify_again_new_pwd_et, again);
        click(modify, R.id.user_activity_modify_pwd_btn);
    }

    /** Types the six digits into the pin boxes, as a user does. */
    private static void enterPin(Activity screen, String pin) {
        // Exactly six child boxes are filled, one character each, so a PIN shorter than six throws
        // from substring. "135790" puts "1" in box 0 and "0" in box 5.
        Pinview pinview = screen.findViewById(R.id.user_activity_pinview);
        for (int i = 0; i < 6; i++) {
            ((EditText) pinview.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.user_activity_tip_pwd_tv)).getText().toString();
    }

    private static void assertPage(Activity page, String title, String url) throws Exception {
        assertTrue(page instanceof UserAboutUsActivity);
        WebView web = page.findViewById(R.id.user_activity_about_webview);
        // The URL is the server base URL plus the relative path, for example the base followed by
        // "Mobile/AboutUs.aspx".
        assertEquals(AppHost.server().baseUrl() + url, web.getUrl());
        // The title is searched among all texts visible in the whole window, not in one view.
        assertTrue(AppHost.visibleTexts(page.getWindow().getDecorView()).contains(title));
    }
}
