package com.landavio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.host.AppHost;

import java.time.Duration;

/** Logs in through the login screen, as a user does, with the stub server's demo user by default. */
public final class TestUser {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestUser() {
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
