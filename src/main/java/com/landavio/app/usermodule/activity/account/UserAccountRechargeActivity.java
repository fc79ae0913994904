/*
 * Lets a signed-in user top up an account balance through Alipay or WeChat Pay. initListener asks
 * the presenter for the minimum amount. The recharge button checks the typed whole-number amount
 * and then requests an order for the selected channel. The presenter answers through
 * getAliRecharge or getWxRecharge, which store the order id in mRechargeOrderId and start the
 * matching payment SDK. The Alipay result comes back through mHandler and the WeChat result
 * through onEvent as a PayEvent. Both paths then ask the presenter to check the stored order, and
 * rechargePayCheck closes the screen once the server reports it paid.
 */
package com.landavio.app.usermodule.activity.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.AuthResult;
import com.landavio.app.basemodule.entity.PayCheckEntity;
import com.landavio.app.basemodule.entity.PayResult;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.basemodule.eventbus.PayEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserAccountRechargeContract;
import com.landavio.app.usermodule.presenter.UserAccountRechargePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * @Description: 账户充值
 */
@Route(path = "/user/account_recharge")
public class UserAccountRechargeActivity extends BaseActivity<UserAccountRechargeContract.IPresenter>
        implements UserAccountRechargeContract.IView {

    private EditText rechargeMoneyEt;
    //支付宝
    private RelativeLayout zhifubaoRechargeRl;
    private ImageView zhifubaoRechargeImg;
    //微信
    private RelativeLayout wechatRechargeRl;
    private ImageView wechatRechargeImg;

    //充值方式【true:支付宝支付； false:微信支付】
    private boolean mode_recharge = false;

    private Button rechargeBtn;
    //微信支付
    private IWXAPI api;
    /**
     * Filled in by regToWx from the wx_appid string resource; because it is static, every instance
     * of this activity shares it.
     */
    private static String WX_APP_ID;

    //最小充值金额
    private int mLeastMoney = 1;

    //充值凭证ID
    private String mRechargeOrderId = "";

    /**
     * Message codes for mHandler; getAliRecharge posts SDK_PAY_FLAG from its worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created during construction on the main thread, so it handles messages on the main looper.
     * The Alipay result from the worker thread therefore turns into toasts and presenter calls
     * here, where UI work is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by PayTask.payV2; the cast is unchecked.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();
                // Whatever the status, control reaches the server check below. A status other than
                // 9000 only adds a failure toast first.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(UserAccountRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                // mRechargeOrderId was set by getAliRecharge before the payment thread started, so
                // this checks the order that was just paid.
                mPresenter.getrechargePayCheck(LoginManager.getInstance().getUserId(), mRechargeOrderId);
            } else if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                // Counts as success only when the status is 9000 and the result code is 200; both
                // toasts show the auth code.
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(UserAccountRechargeActivity.this,
                            "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                } else {
                    // 其他状态值则为授权失败
                    Toast.makeText(UserAccountRechargeActivity.this,
                            "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                }
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_recharge;
    }

    /**
     * regToWx runs here so that api exists before getWxRecharge calls sendReq on it.
     */
    @Override
    protected void initViews() {
        initTitle("充值");
        regToWx();
        rechargeMoneyEt = findViewById(R.id.user_activity_recharge_money_et);
        zhifubaoRechargeRl = findViewById(R.id.activity_user_account_recharge_zhifubao_rl);
        zhifubaoRechargeImg = findViewById(R.id.activity_user_account_recharge_zhifubao_img);

        wechatRechargeRl = findViewById(R.id.activity_user_account_wechat_recharge_rl);
        wechatRechargeImg = findViewById(R.id.activity_user_account_recharge_wechat_img);
        rechargeBtn = findViewById(R.id.activity_user_account_recharge_btn);
    }

    /**
     * mode_recharge starts false, so WeChat is the channel until the Alipay row is tapped.
     */
    @Override
    protected void initListener() {
        zhifubaoRechargeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRechargeMode(true);
            }
        });

        wechatRechargeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRechargeMode(false);
            }
        });

        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches an empty field before parsing, giving a specific prompt instead of the
                // generic error.
                if (TextUtils.isEmpty(rechargeMoneyEt.getText())) {
                    Toast.makeText(UserAccountRechargeActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                int rechargeMoney;
                try {
                    // Only whole numbers are accepted. Text such as 10.5, or a value beyond int
                    // range, throws and shows the generic error toast.
                    rechargeMoney = Integer.parseInt(rechargeMoneyEt.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(UserAccountRechargeActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // mLeastMoney is 1 until leastRecharge replaces it. With a server minimum of 10,
                // an entry of 5 is rejected with a "minimum 10" toast and no order is created.
                if (rechargeMoney < mLeastMoney) {
                    Toast.makeText(UserAccountRechargeActivity.this, "最低充值" + mLeastMoney + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The parsed int is sent back as a string, so an entry like 007 reaches the server
                // as 7.
                if (mode_recharge) {
                    mPresenter.aliRecharge(LoginManager.getInstance().getUserId(), String.valueOf(rechargeMoney));
                } else {
                    mPresenter.wxRecharge(LoginManager.getInstance().getUserId(), String.valueOf(rechargeMoney));
                }
            }
        });

        //获取最低充值点
        mPresenter.getLeastMoney(LoginManager.getInstance().getUserId());
    }

    /**
     * Handles the WeChat outcome delivered as a PayEvent; other event types and other payType
     * values are ignored. Code 0 starts the server check for mRechargeOrderId, -1 and -2 only show
     * a toast, and any other code does nothing.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof PayEvent) {
            PayEvent payEvent = (PayEvent) event;
            if ("wechat".equals(payEvent.payType)) {
                if (payEvent.code == 0) {
                    mPresenter.getrechargePayCheck(LoginManager.getInstance().getUserId(), mRechargeOrderId);
                } else if (payEvent.code == -1) {
                    Toast.makeText(this, "支付异常", Toast.LENGTH_SHORT).show();
                } else if (payEvent.code == -2) {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public UserAccountRechargeContract.IPresenter getPresenter() {
        return new UserAccountRechargePresenter(this);
    }

    /**
     * 切换充值方式
     *
     * @param mode_recharge 【true:支付宝支付； false:微信支付】
     */
    private void switchRechargeMode(boolean mode_recharge) {
        // Stores the choice that the recharge button reads and swaps the two icons, so exactly one
        // channel shows as selected.
        this.mode_recharge = mode_recharge;
        if (this.mode_recharge) {
            zhifubaoRechargeImg.setImageResource(R.drawable.icon_select_yes);
            wechatRechargeImg.setImageResource(R.drawable.icon_select_no);
        } else {
            zhifubaoRechargeImg.setImageResource(R.drawable.icon_select_no);
            wechatRechargeImg.setImageResource(R.drawable.icon_select_yes);
        }
    }

    /**
     * Creates the WeChat API object with the resource app id, passing true for the SDK's signature
     * check, then registers the app with WeChat.
     */
    private void regToWx() {
        WX_APP_ID = getResources().getString(R.string.wx_appid);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // 将该app注册到微信
        api.registerApp(WX_APP_ID);

    }

    /**
     * 获取微信充值信息
     */
    @Override
    public void getWxRecharge(final RechargeWechatEntity wxRechargeEntity) {
        // Stored before sendReq so that onEvent can check this order when WeChat reports back.
        mRechargeOrderId = wxRechargeEntity.rechargeOrderId;
        PayReq request = new PayReq();
        request.appId = wxRechargeEntity.appId;
        request.partnerId = wxRechargeEntity.partnerId;
        request.prepayId = wxRechargeEntity.prepayId;
        request.packageValue = wxRechargeEntity.packageValue;
        request.nonceStr = wxRechargeEntity.nonceStr;
        // PayReq takes the timestamp as a string, so the entity's value is converted.
        request.timeStamp = String.valueOf(wxRechargeEntity.timeStamp);
        request.sign = wxRechargeEntity.sign;
        // Only hands the request to WeChat; the outcome comes back asynchronously through onEvent.
        api.sendReq(request);
    }

    /**
     * 获取支付宝充值信息
     */
    @Override
    public void getAliRecharge(RechargeAliEntity aliRechargeEntity) {
        // Set on the calling thread before the worker starts, so the handler's later check reads
        // this order's id.
        mRechargeOrderId = aliRechargeEntity.rechargeOrderId;
        final String orderInfo = aliRechargeEntity.payStr;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UserAccountRechargeActivity.this);
                // payV2 blocks until the user leaves the Alipay flow, which is why it runs off the
                // main thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Posting the result map to mHandler moves the follow-up work back to the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 最低充值金额
     */
    @Override
    public void leastRecharge(String minMoney) {
        // Input such as "5.00" or null fails to parse, so the minimum stays at 1 or at the last
        // value that parsed.
        try {
            mLeastMoney = Integer.parseInt(minMoney);
        } catch (Exception e) {
            // 解析失败时保留原值
        }
    }

    /**
     * 检查支付结果
     */
    @Override
    public void rechargePayCheck(PayCheckEntity payCheckEntity) {
        // Only payState "1" shows the success toast and closes the screen; any other state leaves
        // the user on the page with no message.
        if ("1".equals(payCheckEntity.payState)) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void showErrMsg(String err_code, String err_msg) {
        Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
    }

}
