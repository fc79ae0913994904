/*
 * Shows a payment password dialog with the amount to pay, a PIN entry, a forget-password link and
 * a close control. Each of the three dismisses the dialog. The entry first hands the typed value
 * to the PayPasswordDialogCallBack and hides the keyboard, and the forget link first calls
 * forgetPassword. Views are looked up and listeners wired in onCreate, so none of this is set up
 * until the dialog is shown.
 */
package com.landavio.app.paymodule.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.ui.Pinview;
import com.landavio.app.paymodule.R;

/**
 * 输入支付密码弹框
 */
public class PayPasswordDialog extends Dialog {


    private Context mContext;
    private String title;
    private String content;
    private String positiveName;
    private String negativeName;
    private String rull;
    private RelativeLayout rlClose;
    private Pinview pinview;
    private TextView tvFroget;
    private TextView tvPayMoney;
    private PayPasswordDialogCallBack callBack;
    private String payMoney;//充值金额
    private TextView cancelTxt;
    private TextView submitTxt;

    /**
     * Only this constructor sets callBack and payMoney. Without them the forget link and the entry
     * only close the dialog, and the amount label stays empty.
     */
    public PayPasswordDialog(Context context,String payMoney,PayPasswordDialogCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        this.payMoney = payMoney;
    }

    /**
     * Uses the dialog style resource instead of the default theme, and leaves callBack and
     * payMoney unset.
     */
    public PayPasswordDialog(Context context,String content) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
    }

    public PayPasswordDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public PayPasswordDialog(Context context, int themeResId,
                             String content, String title, String rull) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.rull = rull;
    }


    /**
     * Passes cancelable and the cancel listener on to Dialog, which governs back-key cancelling;
     * callBack and payMoney stay unset.
     */
    protected PayPasswordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;

    }

    public PayPasswordDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PayPasswordDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public PayPasswordDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_password);
        // Taps outside the window do not dismiss it. The view lookup must come after
        // setContentView, and the listeners after the lookup, because they attach to the views
        // found there.
        setCanceledOnTouchOutside(false);
        initView();
        initListenter();

    }

    private void initView() {
        rlClose = findViewById(R.id.dialog_pay_password_close_rl);
        pinview = findViewById(R.id.dialog_pay_password_pinview);
        tvFroget = findViewById(R.id.dialog_pay_password_forget_tv);
        tvPayMoney = findViewById(R.id.dialog_pay_password_pay_money_tv);
        // A null amount shows nothing, and 30.00 shows as ¥30.00.
        tvPayMoney.setText(payMoney == null ? "" : "¥"+ payMoney);
    }

    private void initListenter() {
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        tvFroget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.forgetPassword();
                }
                close();
            }
        });
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview view, boolean fromUser) {
                // The fromUser flag is ignored, so every data-entered event is reported the same
                // way.
                if (callBack != null) {
                    callBack.callBack(pinview.getValue());
                }
                // The keyboard is hidden before dismissing, while the PIN view is still attached
                // and has a window token to pass.
                hideInput(getContext(),pinview);
                close();
            }
        });
    }

    /**
     * All three listeners dismiss through here.
     */
    private void close() {
        this.dismiss();
    }

    /**
     * 输入支付密码回调
     */
    public interface PayPasswordDialogCallBack{
        /**
         * 支付密码  输入完成回调
         * @param payPsd 支付密码
         */
        void callBack(String payPsd);

        /**
         * 忘记密码
         */
        void forgetPassword();

    }

    /**
     * 隐藏软件盘
     */
    private void hideInput(Context context, View view) {
        // Gets the input method service from the dialog's context and hides the keyboard tied to
        // the given view's window. Flag 0 asks for no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
