/*
 * Shows a modal, spinner-only loading dialog over an activity and hides it again. The first
 * showLoading builds the dialog and its centered ProgressBar, and later calls reuse them, so they
 * only hide the keyboard and show the dialog again. Building and showing are both skipped while
 * the activity is missing or finishing. A back press while the dialog is up dismisses it and
 * notifies the optional IKeyBackListener.
 */
package com.landavio.app.basemodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.landavio.app.basemodule.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class LoadingView {
    private Dialog dialog;
    private RelativeLayout progressBarParentRl;
    private ProgressBar progressBar;
    private IKeyBackListener iKeyBackListener;
    private Activity mCurrentActivity;

    public LoadingView(Activity activity) {
        mCurrentActivity = activity;
    }

    public void setKeyBackListener(IKeyBackListener iKeyBackListener) {
        this.iKeyBackListener = iKeyBackListener;
    }

    public void showLoading() {
        if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
            return;
        }
        hideSoftInput();
        // Built only once. The key listener reads iKeyBackListener when a key arrives, so
        // setKeyBackListener takes effect even after the first show.
        if (dialog == null) {
            progressBar = initLoading();
            dialog = new Dialog(mCurrentActivity, R.style.loading_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(progressBarParentRl);
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Full window alpha with a zero dim amount: the dim flag is set, but the content
                // behind is not darkened.
                params.alpha = 1.0f;
                params.dimAmount = 0f;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            //返回键事件
                            dialog.dismiss();
                            if (iKeyBackListener!=null) {
                                iKeyBackListener.onBack();
                            }
                        }
                    }
                    // Returning false leaves the key unconsumed, so the dialog's own key handling
                    // still runs after this.
                    return false;
                }
            });
        }
        dialog.show();
    }

    private ProgressBar initLoading() {
        if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
            return null;
        }
        progressBar = new ProgressBar(mCurrentActivity);
        progressBarParentRl = new RelativeLayout(mCurrentActivity);
        // Any listener, even an empty one, makes the layout clickable, so it consumes taps on it.
        progressBarParentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置全屏按钮不可点击
            }
        });
        progressBarParentRl.setBackgroundColor(Color.parseColor("#00000000"));
        // The spinner is a 50dp square centered in a full-size, fully transparent layout that
        // serves as the dialog content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(50),
                DensityUtil.dp2px(50));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBarParentRl.addView(progressBar, layoutParams);
        return progressBar;
    }

    public void hideLoading() {
        // Also while the activity is finishing, so the dialog's window does not outlive it.
        if (mCurrentActivity == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * False before the first showLoading, since the dialog does not exist yet.
     */
    public boolean isShowLoading() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 隐藏系统输入框
     */
    public void hideSoftInput() {
        // Uses the window token of the currently focused view; when nothing has focus the call is
        // skipped.
        InputMethodManager imm = (InputMethodManager) mCurrentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mCurrentActivity.getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(mCurrentActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public interface IKeyBackListener {
        void onBack();//返回键监听
    }
}
