/*
 * Resets a forgotten password. The user enters a phone number, requests an SMS code, then submits
 * the code with the new password typed twice. Field checks are left to the presenter, which
 * reports through showErrMsg, codeMessage or passwordChageSuccenss; the last one closes the
 * screen. Tapping the code button starts a 60-second countdown driven by delayed messages to
 * mHandler, which re-enables the button at zero, and onDestroy drops any pending ticks.
 */
package com.landavio.app.usermodule.activity.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserForgetPasswordContract;
import com.landavio.app.usermodule.presenter.UserForgetBasePresenter;

/**
 * 忘记密码页
 */
@Route(path = "/user/forget_password")
public class UserForgetPasswordActivity extends BaseActivity<UserForgetPasswordContract.UserForgetPasswordBasePresenter> implements UserForgetPasswordContract.UserForgetPasswordBaseView {

    private Button okBtn;
    private Button codeBtn;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPasswordAgin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_forget_password;
    }
    @Override
    protected void initViews() {
        initTitle("忘记密码");
        okBtn = findViewById(R.id.user_activity_ok_btn);
        codeBtn = findViewById(R.id.user_froget_pwd_code_btn);
        etPhone = findViewById(R.id.user_froget_pwd_phone_et);
        etCode = findViewById(R.id.user_froget_pwd_code_et);
        etPassword = findViewById(R.id.user_froget_pwd_password_et);
        etPasswordAgin = findViewById(R.id.user_froget_pwd_password_again_et);

    }

    @Override
    protected void initListener() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps so that one press sends one reset
                // request. All four raw field texts go to the presenter without checks here.
                if (!ButtonUtils.isFastDoubleClick()) {
                    mPresenter.getUserForgetPassword(etPhone.getText().toString(),etCode.getText().toString(),etPassword.getText().toString(),etPasswordAgin.getText().toString());
                }
            }
        });

        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, so 10 characters are rejected while any 11 or more
                // pass, including non-digits.
                if (etPhone.getText().length() < 11) {
                    Toast.makeText(UserForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //按钮倒计时
                    currentCountDown = 60;
                    // The button is disabled at once, so a second tap starts no second countdown;
                    // the first tick comes one second later and shows "59s".
                    codeBtn.setEnabled(false);
                    // what=1 is the only message handleMessage acts on.
                    Message msg = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(msg, 1000);
                    //短信验证码
                    mPresenter.getCode(etPhone.getText().toString(),"2");
                }
                    }

        });
    }

    @Override
    public UserForgetPasswordContract.UserForgetPasswordBasePresenter getPresenter() {
        return new UserForgetBasePresenter(this);
    }



    @Override
    public void showErrMsg(String err_code, String err_msg) {
        Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 验证码发送回调
     */
    @Override
    public void codeMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * 密码修改回调
     */
    @Override
    public void passwordChageSuccenss(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    //验证码计时器
    private int currentCountDown;
    /**
     * Each tick lowers the counter and re-posts itself one second later. Starting from 60, ticks
     * show 59s down to 1s, then the sixtieth tick reaches 0 and switches to the retry text with
     * the button enabled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                currentCountDown--;
                codeBtn.setText(currentCountDown + "s");
                codeBtn.setEnabled(false);
                // At 0 no further message is posted, which ends the chain; the "0s" text set just
                // above is replaced at once.
                if (currentCountDown > 0) {
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    codeBtn.setText("重新获取");
                    codeBtn.setEnabled(true);
                }
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not consulted.
            return true;

        }
    });

    @Override
    protected void onDestroy() {
        // Removing queued ticks stops handleMessage from touching this activity's views after it
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }


}
