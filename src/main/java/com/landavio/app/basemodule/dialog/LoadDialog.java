/*
 * A modal loading dialog: the constructor applies the MySimpleDialog style, and onCreate inflates
 * the loading layout and turns off cancelling.
 */
package com.landavio.app.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.landavio.app.basemodule.R;

/**
 * 加载中弹窗
 */
public class LoadDialog extends Dialog {

    public LoadDialog(@NonNull Context context) {
        super(context, R.style.MySimpleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Neither the back key nor a tap outside cancels it, so callers must dismiss it
        // themselves.
        setCancelable(false);
    }
}
