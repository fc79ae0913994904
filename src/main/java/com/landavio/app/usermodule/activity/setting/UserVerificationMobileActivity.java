/*
 * Confirms the logged-in user's phone with an SMS code before the payment password screen opens.
 * The number shown comes from the login info, and the same text is used both to request a code and
 * to verify it. The entered code is checked locally for length before the presenter verifies it;
 * on a "1" result the screen routes to "/user/setting_payment_pwd" with the code and the received
 * type, then closes.
 */
package com.landavio.app.usermodule.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserVerificationMobileContract;
import com.landavio.app.usermodule.presenter.UserVerficationMobilePresenter;

/**
 * 作用：验证手机
 */

@Route(path = "/user/verification_mobile")
public class UserVerificationMobileActivity extends BaseActivity<UserVerificationMobileContract.IPresenter>
        implements UserVerificationMobileContract.IView {

    private TextView mobileEt;
    private EditText inputCodeEt;
    private Button sendCodeBtn;


    private Button nextBtn;

    /**
     * Passed on unchanged to the next screen, where it chooses between setting and changing the
     * PIN; null if the extra was not supplied.
     */
    private String type = "0";//前往设置支付密码页时需要传递一下

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_verification_mobile;
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");

    }

    @Override
    protected void initViews() {
        initTitle("验证手机");

        mobileEt = findViewById(R.id.user_activity_register_phone_et);
        // Fills the number from the stored login info, so the code is sent to the account's own
        // phone.
        mobileEt.setText(LoginManager.getInstance().getLoginInfo().mobile);
        inputCodeEt = findViewById(R.id.user_activity_input_code_et);
        sendCodeBtn = findViewById(R.id.user_activity_send_code_btn);

        nextBtn = findViewById(R.id.activity_user_next_btn);
    }

    @Override
    protected void initListener() {
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a code for the displayed number with the fixed second argument "3".
                mPresenter.sendCode(mobileEt.getText().toString(),"3");
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = inputCodeEt.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(UserVerificationMobileActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a minimum length is enforced: "123" is rejected, "1234" or any longer text
                // passes, and characters are not checked.
                if(code.length() < 4){
                    Toast.makeText(UserVerificationMobileActivity.this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                mPresenter.payPwdCodeVerify(LoginManager.getInstance().getUserId(),mobileEt.getText().toString(),code);
            }
        });
    }

    @Override
    public UserVerificationMobileContract.IPresenter getPresenter() {
        return new UserVerficationMobilePresenter(this);
    }

    @Override
    public void sendCodeSuccess() {
        Toast.makeText(this,"发送验证码成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void codeVerfiySuccess(String code, String result) {
        // Only "1" means the code matched; the code returned here is the one forwarded as the
        // "code" extra.
        if("1".equals(result)){
            //验证码正确，跳转下一页
            ARouter.getInstance().build("/user/setting_payment_pwd")
                    .withString("code",code)
                    .withString("type",type)
                    .navigation();
            // Finishing removes this screen, so going back from the password page skips the
            // verification step.
            finish();
        }else{
            Toast.makeText(this,"验证码输入不正确，请重新输入",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
}
