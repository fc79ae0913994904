/*
 * Shows the user's account balance and links to recharge, balance records and withdrawal. The
 * balance is fetched through the presenter each time the screen resumes. It comes back in
 * setBalance, which both displays it and keeps it in mBalance. The withdrawal link needs that
 * stored value, so its click handler either passes the balance on or asks for it again.
 */
package com.landavio.app.usermodule.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserAccountBalanceContract;
import com.landavio.app.usermodule.presenter.UserAccountBalanceBasePresenter;

@Route(path = "/user/account_balance")
public class UserAccountBalanceActivity extends BaseActivity<UserAccountBalanceContract.IBalanceBasePresenter> implements UserAccountBalanceContract.IBalanceBaseView {
    private TextView accountBalanceTv;
    private Button rechargeBtn;
    private RelativeLayout balanceRecordRl;
    private RelativeLayout applyPutForwardRl;
    /**
     * Null until the first setBalance call; read by the withdrawal click handler.
     */
    private String mBalance;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_balance;
    }

    @Override
    protected void initViews() {
        initTitle("帐户余额");
        accountBalanceTv=findViewById(R.id.activity_user_account_balance_tv);
        rechargeBtn=findViewById(R.id.activity_user_account_recharge_btn);
        balanceRecordRl=findViewById(R.id.activity_user_account_balance_record_rl);
        applyPutForwardRl=findViewById(R.id.activity_user_account_apply_put_forward_rl);
    }

    @Override
    protected void initListener() {
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge opens with no extras; the new balance is picked up by onResume when the
                // user returns.
                ARouter.getInstance().build("/user/account_recharge").navigation();
            }
        });
        balanceRecordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/account_balance_record").navigation();
            }
        });
        applyPutForwardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the balance has not arrived yet, opening the withdrawal screen would close it
                // at once, since that screen needs the balance. A new request is made instead, and
                // the user taps again once it has loaded.
                if (TextUtils.isEmpty(mBalance)){
                    mPresenter.getBalance(LoginManager.getInstance().getUserId());
                }else {
                    // Uses the key "balance", which is the extra the withdrawal screen reads.
                    ARouter.getInstance().build("/user/account_apply_putforward")
                            .withString("balance",mBalance)
                            .navigation();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after coming back from recharge or withdrawal, so both
        // the text and mBalance show the latest value.
        mPresenter.getBalance(LoginManager.getInstance().getUserId());
    }

    @Override
    public void setBalance(String balance) {
        // Stored exactly as received; this same string is what gets forwarded to the withdrawal
        // screen.
        mBalance=balance;
        accountBalanceTv.setText(balance);
    }

    @Override
    public UserAccountBalanceContract.IBalanceBasePresenter getPresenter() {
        return new UserAccountBalanceBasePresenter(this);
    }

    @Override
    public void showErrMsg(String errCode, String errMsg) {
        // Only the message text is shown; the code is not used.
        Toast.makeText(this,errMsg,Toast.LENGTH_SHORT).show();
    }
}
