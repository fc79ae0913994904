/*
 * Pays for one order: the order id comes from the intent extra "data" and the amount from "money".
 * The user picks Alipay, WeChat or account balance, and WeChat is preselected. Pressing pay first
 * asks the presenter whether a payment password exists, and its answer either routes to mobile
 * verification or calls goPay, which dispatches on payType. The presenter then calls back into
 * getAliRecharge, getWxRecharge or balancePayCallBack. Alipay results return through mHandler on
 * the main thread and WeChat results arrive later as a PayEvent in onEvent. Every success path
 * opens the full order list and finishes this screen.
 */
package com.landavio.app.paymodule.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.AuthResult;
import com.landavio.app.basemodule.entity.OrderBalancePayEntity;
import com.landavio.app.basemodule.entity.PayResult;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.basemodule.eventbus.PayEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.paymodule.R;
import com.landavio.app.paymodule.app.contract.OrderPaymentContract;
import com.landavio.app.paymodule.app.dialog.PayPasswordDialog;
import com.landavio.app.paymodule.app.presenter.OrderPaymentPresenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

@Route(path = "/pay/order_payment")
public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener, OrderPaymentContract.IView {
    /**
     * The rows are the click targets, and the checkboxes only show the chosen method; onClick
     * keeps exactly one of them checked.
     */
    private RelativeLayout rlZhiFuBao, rlWeiXin, rlBalance;
    private CheckBox cbZhiFuBao, cbWeiXin, cbBalance;
    private Button btnPayment;
    private TextView tvMoney;
    /**
     * The values are 1 for Alipay, 2 for WeChat and 3 for balance. The default of 2 matches the
     * WeChat box checked in initViews. onClick only ever sets values from 1 to 3, so goPay's
     * fallback toast is reached only if this value changes elsewhere.
     */
    private int payType = 2;
    private String oid;
    private String paidMoney;
    private OrderPaymentPresenter presenter;
    /**
     * Holds the rechargeOrderId from the most recent Alipay or WeChat response; it stays empty
     * until one arrives.
     */
    private String mRechargeOrderId = "";
    /**
     * These are the message codes dispatched by mHandler; within this class only SDK_PAY_FLAG is
     * ever sent.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The field is static, so every instance overwrites the same value when regToWx runs.
     */
    private static String WX_APP_ID;
    /**
     * Created in regToWx during initViews; getWxRecharge relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void initData() {
        super.initData();
        // initViews shows paidMoney, so these extras are expected to be read before initViews
        // runs.
        oid = getIntent().getStringExtra("data");
        paidMoney = getIntent().getStringExtra("money");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_payment;
    }

    @Override
    protected void initViews() {
        initTitle("订单支付");
        rlZhiFuBao = findViewById(R.id.activity_order_payment_zfb_rl);
        rlWeiXin = findViewById(R.id.activity_order_payment_wx_rl);
        rlBalance = findViewById(R.id.activity_order_payment_balance_rl);

        cbZhiFuBao = findViewById(R.id.activity_order_payment_zfb_cb);
        cbWeiXin = findViewById(R.id.activity_order_payment_wx_cb);
        cbBalance = findViewById(R.id.activity_order_payment_yue_cb);
        btnPayment = findViewById(R.id.activity_order_payment_btn);
        tvMoney = findViewById(R.id.activity_order_payment_money_tv);
        tvMoney.setText(paidMoney);
        presenter = new OrderPaymentPresenter(this);

        // Requests the user's balance; the result is delivered to getBalanceSuccess.
        presenter.getMyBalance(LoginManager.getInstance().getUserId());

        // Checked here so the UI agrees with the default payType of 2.
        cbWeiXin.setChecked(true);
        regToWx();
    }

    @Override
    protected void initListener() {
        rlZhiFuBao.setOnClickListener(this);
        rlWeiXin.setOnClickListener(this);
        rlBalance.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row click checks its own box, clears the other two and records the matching
        // payType.
        if (view.getId() == R.id.activity_order_payment_zfb_rl) {
            cbZhiFuBao.setChecked(true);
            cbWeiXin.setChecked(false);
            cbBalance.setChecked(false);
            payType = 1;
        } else if (view.getId() == R.id.activity_order_payment_wx_rl) {
            cbZhiFuBao.setChecked(false);
            cbWeiXin.setChecked(true);
            cbBalance.setChecked(false);
            payType = 2;
        } else if (view.getId() == R.id.activity_order_payment_balance_rl) {
            cbZhiFuBao.setChecked(false);
            cbWeiXin.setChecked(false);
            cbBalance.setChecked(true);
            payType = 3;
        } else if (view.getId() == R.id.activity_order_payment_btn) {
            // The pay button does not pay directly; the password check in isSetPayPwdCallBack
            // decides whether goPay runs.
            userIsSetPayWord();
        }
    }

    private void userIsSetPayWord() {
        presenter.isSetPayPwd(LoginManager.getInstance().getUserId());
    }

    /**
     * 不同的方式进行支付操作
     */
    private void goPay() {
        // Alipay and WeChat only ask the presenter for a signed request. Balance payment needs the
        // password first, so it opens a dialog instead of calling the presenter directly.
        if (payType == 1) {
            //ali支付
            presenter.orderAliPay(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), oid);
        } else if (payType == 2) {
            //wx支付
            presenter.orderWeChatPay(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), oid);
        } else if (payType == 3) {
            //余额支付
            initDialog();
        } else {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 输入支付密码Dialog
     */
    private void initDialog() {
        // The entered password is passed to the presenter together with the order id. The
        // forgot-password route here carries no "type" extra, unlike the one in
        // isSetPayPwdCallBack.
        PayPasswordDialog dialog = new PayPasswordDialog(this, paidMoney, new PayPasswordDialog.PayPasswordDialogCallBack() {
            @Override
            public void callBack(String password) {
                presenter.orderBalancePay(LoginManager.getInstance().getCid(), LoginManager.getInstance().getUserId(), oid, password);
            }

            @Override
            public void forgetPassword() {
                ARouter.getInstance().build("/user/verification_mobile").navigation();
            }
        });
        dialog.show();
        // The layout is adjusted after show(). For example, on a 1080×1920 display the dialog
        // becomes 1080×960 and is centered.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Display display = getWindowManager().getDefaultDisplay();
        p.gravity = Gravity.CENTER;
        p.width = display.getWidth();    //宽度为屏幕宽度
        p.height = (int) (display.getHeight() * 0.5);      //高度为屏幕高度的一半
        dialog.getWindow().setAttributes(p);
    }

    @Override
    public void showErrMsg(String code, String errMsg) {
        ToastUtil.showShort(this, errMsg);
    }

    private void regToWx() {
        // The app id is read from the user module's resources and registered before any PayReq is
        // sent.
        WX_APP_ID = getResources().getString(com.landavio.app.usermodule.R.string.wx_appid);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    @Override
    public void balancePayCallBack(OrderBalancePayEntity data) {
        // Only payState "1" counts as success; any other value, including an empty string, shows
        // the error toast and keeps the screen open.
        if (data.payState.equals("1")) {
            ARouter.getInstance().build("/pay/full_order").navigation();
            this.finish();
        } else {
            Toast.makeText(this, "支付异常", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void getWxRecharge(RechargeWechatEntity entity) {
        // Copies the server-signed fields into a PayReq, turning timeStamp into a string. The
        // outcome does not return here; it arrives as a PayEvent in onEvent.
        mRechargeOrderId = entity.rechargeOrderId;
        PayReq request = new PayReq();
        request.appId = entity.appId;
        request.partnerId = entity.partnerId;
        request.prepayId = entity.prepayId;
        request.packageValue = entity.packageValue;
        request.nonceStr = entity.nonceStr;
        request.timeStamp = String.valueOf(entity.timeStamp);
        request.sign = entity.sign;
        api.sendReq(request);
    }

    @Override
    public void getAliRecharge(RechargeAliEntity entity) {
        mRechargeOrderId = entity.rechargeOrderId;
        final String orderInfo = entity.payStr;   // 订单信息
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result
        // map is posted to mHandler so the UI work happens on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void isSetPayPwdCallBack(String data) {
        // "0" opens mobile verification with type "0", and "1" proceeds to goPay. Any other reply
        // shows an error toast and nothing is paid.
        if (data.equals("0")) {
            ARouter.getInstance().build("/user/verification_mobile")
                    .withString("type","0")
                    .navigation();
        } else if (data.equals("1")) {
            goPay();
        } else {
            ToastUtil.showShort(this, "查询是否设置支付密码异常");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ARouter.getInstance().build("/pay/full_order").navigation();
                        OrderPaymentActivity.this.finish();
                    } else {
                        Toast.makeText(OrderPaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorization counts as successful only when the status is "9000" and the result
                // code is "200". Either way, the toast includes the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OrderPaymentActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OrderPaymentActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void getBalanceSuccess(String data) {

    }

    @Override
    public void onEvent(Object event) {
        // Only WeChat events are handled. ERR_OK navigates to the order list and finishes, while
        // ERR_COMM and ERR_USER_CANCEL show a toast. Any other code is ignored and leaves the
        // screen as it is.
        if (event instanceof PayEvent) {
            PayEvent eventBean = (PayEvent) event;
            if ("wechat".equals(eventBean.payType)) {
                if (eventBean.code == BaseResp.ErrCode.ERR_OK) {
                    ToastUtil.showShort(this, "支付成功");
                    ARouter.getInstance().build("/pay/full_order").navigation();
                    this.finish();
                } else if (eventBean.code == BaseResp.ErrCode.ERR_COMM) {
                    Toast.makeText(this, "支付异常", Toast.LENGTH_SHORT).show();
                } else if (eventBean.code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
