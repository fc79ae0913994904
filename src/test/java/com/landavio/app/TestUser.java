package com.landavio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.host.AppHost;

import java.time.Duration;
import java.util.Locale;
import java.util.Random;

/** Logs in through the login screen, as a user does, with the stub server's demo user by default. */
public final class TestUser {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestUser() {
    }

    /** A phone that no one has registered yet. */
    public static String newPhone() {
        return String.format(Locale.ROOT, "15%09d", new Random().nextInt(1_000_000_000));
    }

    /** Registers a new phone and logs in with it, as a new user does: that user's id. */
    public static String newUser() throws Exception {
        String phone = newPhone();
        register(phone, PASSWORD);
        login(phone, PASSWORD);
        return LoginManager.getInstance().getUserId();
    }

    /** Registers the phone through /user/register with the SMS code from the server's log. */
    public static void register(String phone, String password) throws Exception {
        AppHost.server();
        ARouter.getInstance().build("/user/register").navigation();
        Activity register = AppHost.startNext();
        ((EditText) register.findViewById(R.id.user_activity_register_phone_et)).setText(phone);
        register.findViewById(R.id.user_activity_register_code_btn).performClick();
        AppHost.waitFor(() -> AppHost.server().lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.user_activity_register_code_et)).setText(AppHost.server().lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.user_activity_register_password_et)).setText(password);
        ((EditText) register.findViewById(R.id.user_activity_register_password_agin_et)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        register.findViewById(R.id.user_activity_register_btn).performClick();
        AppHost.waitFor(register::isFinishing);
    }

    public static Activity login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    /** Opens /user/login, types the phone and password, taps login and waits until it is done. */
    public static Activity login(String phone, String password) throws Exception {
        AppHost.server();
        ARouter.getInstance().build("/user/login").navigation();
        Activity login = AppHost.startNext();
        ((EditText) login.findViewById(R.id.user_activity_login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.user_activity_login_password_et)).setText(password);
        // Typing takes a while: the login button's double-click guard lets the tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        login.findViewById(R.id.user_activity_login_btn).performClick();
        AppHost.waitFor(() -> LoginManager.getInstance().isLogin());
        return login;
    }
}
