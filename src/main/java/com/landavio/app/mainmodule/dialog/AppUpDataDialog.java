/*
 * Shows an app update prompt whose single button either just closes the dialog or hands control to
 * the caller. The constructor stores the flag and callback, onCreate inflates the layout, and then
 * initView and initListener read the same btnFlag, so the button label and the click action always
 * agree.
 */
package com.landavio.app.mainmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.landavio.app.mainmodule.R;

/**
 * 更新APP弹窗
 * btnFlag 为 "0" 时按钮关闭弹窗，否则按钮为"退出程序"并回调
 */
public class AppUpDataDialog extends Dialog {

    private AppUpDataDialogCallBack appCallBack;
    private TextView tvBtn;
    private String btnFlag;

    public AppUpDataDialog(@NonNull Context context, String btnFlag, AppUpDataDialogCallBack callBack) {
        super(context, R.style.MySimpleDialog);
        this.btnFlag = btnFlag;
        this.appCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata_app);
        // Only outside taps are blocked; the back key still follows the Dialog default.
        setCanceledOnTouchOutside(false);

        initView();
        initListener();
    }

    private void initView() {
        tvBtn = findViewById(R.id.dialog_updata_tv);
        // A null flag leaves the layout's own button text, but a click still goes to the callback.
        if (btnFlag != null) {
            if (btnFlag.equals("0")) {
                tvBtn.setText("确 定");
            } else {
                tvBtn.setText("退出程序");
            }
        }
    }

    private void initListener() {
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnFlag != null) {
                    if (btnFlag.equals("0")) {
                        close();
                    } else {
                        // The dialog stays open here; closing or exiting is left to the caller's
                        // callback.
                        appCallBack.callBack();
                    }
                } else {
                    appCallBack.callBack();
                }
            }
        });
    }

    private void close() {
        this.dismiss();
    }

    public interface AppUpDataDialogCallBack {
        void callBack();
    }
}
