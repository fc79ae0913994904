/*
 * Signs a user in with phone number and password and stores the returned login data. The login
 * button passes the raw fields, the device type and the JPush registration id to the presenter,
 * which answers through inputErro, showErrMsg or loginSuccess. Text links open the forgot-password
 * and register screens by route path. When the screen is started with the backHome extra set,
 * leaving by back posts a HomeEvent on the default EventBus.
 */
package com.landavio.app.usermodule.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.config.Config;
import com.landavio.app.basemodule.entity.LoginEntity;
import com.landavio.app.basemodule.eventbus.HomeEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserLoginContract;
import com.landavio.app.usermodule.presenter.UserLoginBasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录页
 */
@Route(path = "/user/login")
public class UserLoginActivity extends BaseActivity<UserLoginContract.UserLoginBasePresenter> implements UserLoginContract.UserLoginBaseView {

    private TextView forgetPwdTv;
    private Button loginBtn;
    private TextView registerTv;
    private EditText etPhone;
    private EditText etPassword;
    private String registerId;
    private boolean backHome = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is absent; back then only closes this screen.
        backHome = getIntent().getBooleanExtra("backHome", false);
    }

    @Override
    protected void initViews() {
        // The title bar's back arrow goes through onBackPressed, so it also posts HomeEvent when
        // backHome is set.
        initTitle("用户登录").setLeftOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        forgetPwdTv = findViewById(R.id.user_activity_forget_password_tv);
        loginBtn = findViewById(R.id.user_activity_login_btn);
        registerTv = findViewById(R.id.user_activity_register_tv);
        etPhone = findViewById(R.id.user_activity_login_phone_et);
        etPassword = findViewById(R.id.user_activity_login_password_et);

    }

    @Override
    protected void initListener() {
        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These path strings must match the @Route values on the target activities, as
                // /user/forget_password and /user/register do.
                ARouter.getInstance().build("/user/forget_password").navigation();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps so that one press sends one login
                // request.
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The device type (Android) and the JPush registration id are sent with every
                    // login attempt.
                    mPresenter.getLogin(etPhone.getText().toString(), etPassword.getText().toString(), Config.DEVICE_TYPE,
                            JPushInterface.getRegistrationID(UserLoginActivity.this));
                }
            }
        });
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/register").navigation();
            }
        });
    }

    @Override
    public UserLoginContract.UserLoginBasePresenter getPresenter() {
        return new UserLoginBasePresenter(this);
    }

    @Override
    public void showErrMsg(String err_code, String err_msg) {
        Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void inputErro(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccess(LoginEntity entity) {
        // The trimmed phone field is written into the entity before saving, so " 13800000000 " is
        // stored without the spaces.
        entity.mobile =  etPhone.getText().toString().trim();
        LoginManager.getInstance().saveLoginInfo(entity);
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // finish does not go through onBackPressed, so no HomeEvent is posted after a successful
        // login.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super closes the activity.
        if (backHome) {
            EventBus.getDefault().post(new HomeEvent());
        }
        super.onBackPressed();
    }
}
