/*
 * A two-button dialog body. The constructor inflates a fixed layout into this LinearLayout and
 * finds a tip line, a message line and two button views; the setters only change their text. A
 * click on either button goes to the one OnBtnClickListener if one is set, and does nothing if
 * none is.
 */
package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.R;

public class CommonDialogView extends LinearLayout {

    private Context mContext;
    private TextView messageTv;
    private TextView tipTv;
    /**
     * Read when a click happens, so a listener set or replaced after construction still gets
     * clicks.
     */
    private OnBtnClickListener mListener;
    private TextView left;
    private TextView right;

    public CommonDialogView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_bind_uc_dialog, this, true);
        tipTv = findViewById(R.id.bind_dialog_tip_tv);
        messageTv = findViewById(R.id.bind_dialog_message_tv);
        // The view with id confirm becomes the left button and cancel the right, so onLeftClick
        // reports the confirm press.
        left = findViewById(R.id.confirm);
        right = findViewById(R.id.cancel);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null) {
                    mListener.onRightClick();
                }
            }
        });
    }

    public void setMessage(String message) {
        if (messageTv!=null) {
            messageTv.setText(message);
        }
    }
    public void setTipTv(String message) {
        if (tipTv!=null) {
            tipTv.setText(message);
        }
    }
    public void setBtnText(String leftText,String rightText) {
        if (left!=null) {
            left.setText(leftText);
        }
        if (right!=null) {
            right.setText(rightText);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    public interface OnBtnClickListener {
        void onLeftClick();
        void onRightClick();
    }
}
