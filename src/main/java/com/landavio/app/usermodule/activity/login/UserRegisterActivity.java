/*
 * Registers a new account. The user enters a phone number, requests an SMS code, then submits the
 * code and the password twice, along with the device type. Field checks happen in the presenter,
 * which answers through inputErro, showErrMsg, codeSuccess or registerSuccess; registerSuccess
 * closes the screen. The code button runs a 60-second countdown driven by delayed what=1 messages
 * to mHandler, and onDestroy cancels it. The agreement link opens the /user/about_us route with a
 * relative page path and a title.
 */
package com.landavio.app.usermodule.activity.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.config.Config;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserRegisterContract;
import com.landavio.app.usermodule.presenter.UserRegisterBasePresenter;

/**
 * 用户注册页
 */
@Route(path = "/user/register")
public class UserRegisterActivity extends BaseActivity<UserRegisterContract.UserRegisterBasePresenter> implements UserRegisterContract.UserRegisterBaseView {

    private Button registerBtn;
    //返回登录
    private TextView goLoginTv;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPasswordAgin;
    private Button btnCode;
    private TextView agreementTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void initViews() {
        initTitle("用户注册");
        registerBtn = findViewById(R.id.user_activity_register_btn);
        goLoginTv = findViewById(R.id.user_activity_go_login_tv);
        etPhone = findViewById(R.id.user_activity_register_phone_et);
        etCode = findViewById(R.id.user_activity_register_code_et);
        etPassword = findViewById(R.id.user_activity_register_password_et);
        etPasswordAgin = findViewById(R.id.user_activity_register_password_agin_et);
        btnCode = findViewById(R.id.user_activity_register_code_btn);
        agreementTv = findViewById(R.id.user_activity_register_agreement_tv);
    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps so that one press sends one
                // registration request; the fields go to the presenter as typed.
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The final argument is the device type (Android) on every registration.
                    mPresenter.getRegisterData(etPhone.getText().toString(), etCode.getText().toString(), etPassword.getText().toString(),
                        etPasswordAgin.getText().toString(), Config.DEVICE_TYPE);
                }
            }
        });
        goLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to login just closes this screen; no login activity is started here.
                finish();
            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length of the text is checked: "1380000000" (10 characters) is
                // rejected, while any 11 or more characters pass.
                if (etPhone.getText().toString().length() < 11) {
                    Toast.makeText(UserRegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //按钮倒计时
                    currentCountDown = 60;
                    // The button is disabled at once, so a second tap starts no second countdown;
                    // the first tick comes after one second, until then it shows its previous text.
                    btnCode.setEnabled(false);
                    // The first tick is posted one second out, so the countdown text first appears
                    // as 59s.
                    Message msg = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(msg, 1000);
                    //短信验证码
                    mPresenter.getCode(etPhone.getText().toString(),"1");
                }
            }
        });

        //弹出用户协议页面
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are passed as string extras; the url is relative, and it is left to
                // the target screen to resolve it.
                ARouter.getInstance().build("/user/about_us")
                        .withString("url","Mobile/Service_Agreement.aspx")
                        .withString("title","注册协议").navigation();
            }
        });
    }

    @Override
    public UserRegisterContract.UserRegisterBasePresenter getPresenter() {
        return new UserRegisterBasePresenter(this);
    }


    @Override
    public void showErrMsg(String err_code, String err_msg) {
        Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void inputErro(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证码发送回调
     */
    @Override
    public void codeSuccess(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * 注册回调
     */
    @Override
    public void registerSuccess(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        //返回登陆
        finish();
    }

    //验证码计时器
    private int currentCountDown;
    /**
     * Each tick lowers the counter and re-posts itself one second later until the counter reaches
     * 0. From 60, that is sixty ticks showing 59s through 1s, then the button is restored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                currentCountDown--;
                btnCode.setText(currentCountDown + "s");
                // The button stays disabled for every tick while the count is above 0.
                btnCode.setEnabled(false);
                if (currentCountDown > 0) {
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    // At 0 the chain stops because nothing is re-posted. The "0s" set above is
                    // replaced immediately and the button can be tapped again.
                    btnCode.setText("重新获取");
                    btnCode.setEnabled(true);
                }
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never called.
            return true;

        }
    });

    @Override
    protected void onDestroy() {
        // Removing queued ticks first keeps handleMessage from touching views after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }
}
