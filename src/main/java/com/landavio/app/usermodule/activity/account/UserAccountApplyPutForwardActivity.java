/*
 * Lets the user ask to withdraw money from their account balance to a bank card. The balance
 * arrives as a string extra when the screen opens. It is shown in the title area and used as the
 * upper limit for the amount. On submit, the fields are checked in a fixed order and the first
 * failure shows a toast and stops. If all pass, the request goes to the presenter. A success toast
 * then closes the screen, and any error shows the server's message.
 */
package com.landavio.app.usermodule.activity.account;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserAccountApplyPutForwardContract;
import com.landavio.app.usermodule.presenter.UserAccountApplyPutForwardPresenter;

@Route(path = "/user/account_apply_putforward")
public class UserAccountApplyPutForwardActivity extends BaseActivity<UserAccountApplyPutForwardContract.IPresenter> implements UserAccountApplyPutForwardContract.IView {
    private TextView mMoneyTv;
    private EditText mMoneyEt;
    private EditText mBankIdEt;
    private EditText mNameEt;
    private EditText mMobileEt;
    private EditText mBankNameEt;
    private EditText mAddressEt;
    private Button mCommitBtn;
    /**
     * The balance text from the "balance" extra; it is both displayed and parsed as the limit for
     * the amount.
     */
    private String mBalance;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_apply_putforward;
    }

    @Override
    protected void initData() {
        mBalance=getIntent().getStringExtra("balance");
        // With no balance there is nothing to compare the amount against, so the screen closes.
        if (TextUtils.isEmpty(mBalance)){
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        initTitle("申请提现");
        mMoneyTv=findViewById(R.id.user_activity_amount_of_cash_tv);
        // The balance is shown followed by the yuan sign, e.g. "12.80" becomes "12.80元".
        mMoneyTv.setText(mBalance+"元");

        mMoneyEt =findViewById(R.id.user_activity_sum_of_money_et);
        mBankIdEt =findViewById(R.id.user_activity_bank_id_et);
        mNameEt =findViewById(R.id.user_activity_name_et);
        mMobileEt =findViewById(R.id.user_activity_mobile_et);
        mBankNameEt =findViewById(R.id.user_activity_bank_name_et);
        mAddressEt =findViewById(R.id.user_activity_address_et);

        mCommitBtn=findViewById(R.id.activity_user_account_recharge_btn);
    }

    @Override
    protected void initListener() {
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    public UserAccountApplyPutForwardContract.IPresenter getPresenter() {
        return new UserAccountApplyPutForwardPresenter(this);
    }
    /**
     * Checks run one at a time: amount present, amount not above balance, card number, holder
     * name, mobile, then bank name. Only the first failing check shows a toast, so the user fixes
     * one field per tap.
     */
    private void commit(){

        // Checked before parsing so an empty field shows a message rather than reaching parseDouble.
        if (TextUtils.isEmpty(mMoneyEt.getText())){
            Toast.makeText(this,"请输入提现金额",Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount may have cents, as the server takes them, and is compared with the whole
        // balance, e.g. with "12.80" an amount of 12.9 is refused and 12.8 is allowed.
        double balance= Double.parseDouble(mBalance);
        // The test is strictly greater, so an amount equal to the balance passes: with a balance
        // of "12.80", 12.80 is accepted.
        if (Double.parseDouble(mMoneyEt.getText().toString().trim()) >balance){
            Toast.makeText(this,"可提现金额不足",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mBankIdEt.getText())){
            Toast.makeText(this,"请输入银行卡号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mNameEt.getText())){
            Toast.makeText(this,"请输入持卡人姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mMobileEt.getText())){
            Toast.makeText(this,"请输入持卡人手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mBankNameEt.getText())){
            Toast.makeText(this,"请输入开户行姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id comes from the login session, not from the intent; it is sent with the form
        // to the presenter.
        String userId= LoginManager.getInstance().getUserId();
        String money = mMoneyEt.getText().toString();
        String bankId =mBankIdEt.getText().toString();
        String name =mNameEt.getText().toString();
        String mobile = mMobileEt.getText().toString();
        String bankName =mBankNameEt.getText().toString();

        // All form values are passed as the entered text.
        mPresenter.applyPutForward(userId,money,bankId,name,mobile,bankName);
    }

    @Override
    public void applyPutForwardSuccess() {
        Toast.makeText(this,"申请提现成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {
        // Only the message is shown; the error code is ignored here.
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }
}
