/*
 * Settings screen that links to the login password change, the payment password flows, and the
 * help and about pages. It shows the app version and handles logout. The presenter supplied by
 * getPresenter does the logout and the payment password state query and reports back through
 * logoutSuccess, setPaymentState and showErrMsg. The state is queried again on every onResume, so
 * the payment password section switches between its set-up row and its modify/forget rows when the
 * user returns from those flows.
 */
package com.landavio.app.usermodule.activity.setting;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.SettingContract;
import com.landavio.app.usermodule.presenter.UserLogoutBasePresenter;

@Route(path = "/user/setting")
public class UserSettingActivity extends BaseActivity<SettingContract.SettingBasePresenter> implements SettingContract.SettingBaseView {


    private RelativeLayout modifyPwdRl,payPwdRl,helpCenterRl,aboutWeRl;//修改登录密码
    private TextView versionTv;
    private Button logoutBtn;

    /**
     * setPayPwdLl is shown when no payment password exists; modifyPayPwdLl, which holds the forget
     * and update rows, is shown when one does. setPaymentState switches between them.
     */
    private LinearLayout setPayPwdLl,modifyPayPwdLl;
    private RelativeLayout forgetPayPwdRl,updatePayPwdRl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initViews() {
        initTitle("设置");
        modifyPwdRl = findViewById(R.id.user_activity_modify_pwd_rl);
        payPwdRl = findViewById(R.id.user_activity_pay_pwd_rl);
        helpCenterRl = findViewById(R.id.user_activity_help_center_rl);
        aboutWeRl = findViewById(R.id.user_activity_about_we_rl);
        versionTv = findViewById(R.id.user_activity_version_tv);
        // The version label is filled once, when the views are set up.
        versionTv.setText(getVersionName());
        logoutBtn = findViewById(R.id.user_activity_logout_btn);


        setPayPwdLl = findViewById(R.id.user_activity_setting_pay_pwd_ll);
        modifyPayPwdLl = findViewById(R.id.user_activity_modify_pay_pwd_ll);
        forgetPayPwdRl = findViewById(R.id.user_activity_forget_pay_pwd_rl);
        updatePayPwdRl = findViewById(R.id.user_activity_update_pay_pwd_rl);

    }

    @Override
    protected void initListener() {
        modifyPwdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModifyPwdActivity.start(UserSettingActivity.this);
            }
        });
        // Setting (type "0") and forgetting (type "1") both go to the mobile verification route,
        // while updating uses type "3" on the payment password route.
        payPwdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置支付密码
                ARouter.getInstance().build("/user/verification_mobile").withString("type","0").navigation();
            }
        });

        forgetPayPwdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记支付密码
                ARouter.getInstance().build("/user/verification_mobile").withString("type","1").navigation();
            }
        });
        updatePayPwdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改支付密码
                ARouter.getInstance().build("/user/setting_payment_pwd").withString("type","3").navigation();

            }
        });
        // Help center and about both open the same web route with a relative page path and a
        // title.
        helpCenterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/about_us").withString("url","Mobile/HelpList.aspx").withString("title","帮助中心").navigation();
            }
        });
        aboutWeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/about_us").withString("url","Mobile/AboutUs.aspx").withString("title","关于我们").navigation();
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the logout button does nothing.
                if(LoginManager.getInstance().isLogin()){
                    mPresenter.setLogout();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on every resume so the payment password rows match the state after a flow that
        // may have changed it.
        if (mPresenter != null){
            mPresenter.getPaymentPwdState(LoginManager.getInstance().getUserId());
        }
    }

    /**
     * Returns "v" plus the package versionName, for example "v1.2.0"; if the lookup throws, the
     * empty string is returned and the label stays blank.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = "v" + info.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    public SettingContract.SettingBasePresenter getPresenter() {
        // Supplies a new logout presenter with this activity as its view.
        return new UserLogoutBasePresenter(this);
    }

    @Override
    public void showErrMsg(String code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Local login data is cleared first, then the server message is shown, the login screen is
     * opened, and this screen closes.
     */
    @Override
    public void logoutSuccess(String msg) {
        //使本地数据失效
        LoginManager.getInstance().logout();

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LoginManager.getInstance().toLogin(true);
        finish();
    }

    @Override
    public void setPaymentState(String state) {//是否有支付密码
        // Only the exact string "1" means a payment password exists; any other value, including
        // null, shows the set-up row.
        if ("1".equals(state)){//有
            setPayPwdLl.setVisibility(View.GONE);
            modifyPayPwdLl.setVisibility(View.VISIBLE);
        }else{//没有
            setPayPwdLl.setVisibility(View.VISIBLE);
            modifyPayPwdLl.setVisibility(View.GONE);

        }
    }
}
