/*
 * Collects a payment PIN through a Pinview and submits it MD5-hashed with a salt appended, either
 * as a new password together with the SMS code from the intent or as a change of an existing one.
 * The "type" extra picks the flow: for "3" each entry is first sent to verify the old PIN, and
 * verificationSuccess decides whether the screen moves on to new entries. After that, entries
 * follow an enter-then-confirm cycle kept in _pwd. A matching pair calls setPayPwd or modifyPayPwd
 * on the presenter, whose success callbacks show a toast and close the screen.
 */
package com.landavio.app.usermodule.activity.setting;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.Pinview;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserSettingPaymentPwdContract;
import com.landavio.app.usermodule.presenter.UserSettingPaymentPwdPresenter;

/**
 * 作用：设置支付密码
 */

@Route(path = "/user/setting_payment_pwd")
public class UserSettingPaymentPwdActivity extends BaseActivity<UserSettingPaymentPwdContract.IPresenter>
        implements UserSettingPaymentPwdContract.IView {

    //支付密码加密时拼接的盐值
    private static final String PASSWORD_KEY = "YOUR_PAY_PWD_SALT";

    private Pinview pinview;
    private TextView tipPwdTv;

    private String _code = "";
    /**
     * The first entry of the new PIN, in plain text, until it is confirmed; empty means the next
     * completed entry starts a new pair.
     */
    private String _pwd = "";

    /**
     * Replaced in initData by the "type" extra, which is null when the extra is absent; every
     * check uses "x".equals(type), so null simply matches no branch.
     */
    private String type = "0";//2:新设置密码 3:修改原密码
    private boolean verificationOldPwd = false;//是否已经进行过原密码验证
    /**
     * Filled only from verificationSuccess with the value the presenter passes back, then sent as
     * the old password in modifyPayPwd.
     */
    private String mOldPayPwd = "";//经过加密后的原密码，用于提交请求用

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting_payment_pwd;
    }

    @Override
    protected void initData() {
        _code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        // The default title is set first and then overwritten for types 2 and 3, so any other type
        // keeps "设置支付密码".
        initTitle("设置支付密码");
        if("3".equals(type) || "2".equals(type)){
            initTitle("修改支付密码");
        }

        tipPwdTv = findViewById(R.id.user_activity_tip_pwd_tv);
        if("2".equals(type)){
            tipPwdTv.setText("请输入新支付密码");
        }else if("3".equals(type)){
            tipPwdTv.setText("请输入支付密码");
        }

        pinview = findViewById(R.id.user_activity_pinview);
    }

    @Override
    protected void initListener() {
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // While type is "3" and the old PIN is unverified, every completed entry goes to
                // verification instead of the pair logic; the field is cleared later in
                // verificationSuccess, not here.
                if("3".equals(type) && !verificationOldPwd){//修改支付密码，校验密码步骤
                    // The hash input is the trimmed entry with the salt appended, the same recipe
                    // used for the new PIN, so old and new values are comparable on the server.
                    mPresenter.verificationPayPwd(LoginManager.getInstance().getUserId(),
                            MD5Util.ToMD5(pinview.getValue().trim()+ PASSWORD_KEY));
                    return;
                }
                //设置支付密码
                if(TextUtils.isEmpty(_pwd)){
                    // Keep the first entry and clear the field so the same Pinview takes the
                    // confirmation.
                    _pwd = pinview.getValue();
                    pinview.clear();
                    tipPwdTv.setText("请再次输入支付密码");
                    if("2".equals(type)){
                        tipPwdTv.setText("请再次输入支付密码");
                    }
                }else{
                    // The raw values are compared, while the submitted hash uses the trimmed
                    // value.
                    if(_pwd.equals(pinview.getValue())){
                        //提交请求
                        if("3".equals(type)){//修改支付密码
                            // The old PIN hash comes from the earlier verification step, so this
                            // branch is reached only after verificationOldPwd became true.
                            mPresenter.modifyPayPwd(LoginManager.getInstance().getUserId(),
                                    mOldPayPwd,MD5Util.ToMD5(_pwd.trim()+PASSWORD_KEY));
                        }else{//新设置支付密码
                            mPresenter.setPayPwd(LoginManager.getInstance().getUserId(),
                                    _code, MD5Util.ToMD5(_pwd.trim()+PASSWORD_KEY));
                        }
                    }else{
                        Toast.makeText(UserSettingPaymentPwdActivity.this,"两次输入不一致，请重新输入",Toast.LENGTH_SHORT).show();
                        // A mismatch drops the first entry, so the user starts the pair again from
                        // scratch.
                        _pwd = "";
                        pinview.clear();
                        tipPwdTv.setText("请设置新的支付密码");
                        if("2".equals(type) || "3".equals(type)){
                            tipPwdTv.setText("请输入新支付密码");
                        }
                    }
                }
            }
        });
    }

    @Override
    public UserSettingPaymentPwdContract.IPresenter getPresenter() {
        return new UserSettingPaymentPwdPresenter(this);
    }


    @Override
    public void setPayPwdSuccess() {
        String tip = "设置支付密码成功";
        if("2".equals(type) || "3".equals(type)){
            tip = "修改支付密码成功";
        }
        Toast.makeText(this,tip,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void verificationSuccess(String result, String payPwd) {
        // Only "1" counts as success; any other value, including null, resets to the old-PIN step.
        if("1".equals(result)){//验证成功
            verificationOldPwd = true;
            mOldPayPwd = payPwd;
            tipPwdTv.setText("请输入新支付密码");
        }else{//验证失败
            verificationOldPwd = false;
            tipPwdTv.setText("请输入支付密码");
            mOldPayPwd = "";
            Toast.makeText(this,"验证失败，请重新输入",Toast.LENGTH_SHORT).show();
        }
        // Clearing in both branches makes the next entry start from an empty field.
        pinview.clear();
    }

    @Override
    public void modifyPayPwdSuccess(CodeEntity entity) {
        Toast.makeText(this,"修改支付密码成功",Toast.LENGTH_SHORT).show();
        // Closes the screen after a change, the same as setPayPwdSuccess does after a new
        // password.
        finish();
    }



    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

}
