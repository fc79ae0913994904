/*
 * Builds a row of six one-digit EditTexts and treats their joined text as the PIN. Each box's
 * TextWatcher moves focus forward after a digit and, in the last box, calls the listener once all
 * six boxes hold a digit. Each box's key listener handles delete in an empty box by stepping back.
 * The mClearing flag is set only while clear empties the boxes and makes the watchers return
 * early.
 */
package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavio.app.basemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码输入框: a row of six one-digit boxes. Focus moves on as digits are typed and back on delete;
 * the listener is told when the last box is filled.
 */
public class Pinview extends LinearLayout {

    private static final int PIN_LENGTH = 6;

    private final List<EditText> mBoxes = new ArrayList<>();
    private PinViewEventListener mListener;
    private boolean mClearing;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pinview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < PIN_LENGTH; i++) {
            addBox(context, i, density);
        }
    }

    private void addBox(Context context, final int index, float density) {
        final EditText box = new EditText(context);
        // Each box is 40×44 dp with 4 dp on each side: at density 2.0 a box takes 80 px plus 16 px
        // of margin, 576 px for the whole row.
        LayoutParams params = new LayoutParams((int) (40 * density), (int) (44 * density));
        params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        box.setLayoutParams(params);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, 0, 0, 0);
        box.setTextColor(Color.parseColor("#333333"));
        box.setTextSize(20);
        box.setBackgroundResource(R.drawable.base_pin_box);
        box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter(1) keeps each box to one character, so the joined value is never longer
        // than six characters.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A delete leaves s empty and is ignored here, so clearing a box never moves the
                // focus.
                if (mClearing || s.length() == 0) {
                    return;
                }
                if (index < PIN_LENGTH - 1) {
                    mBoxes.get(index + 1).requestFocus();
                } else if (getValue().length() == PIN_LENGTH && mListener != null) {
                    mListener.onDataEntered(Pinview.this, true);
                }
            }
        });
        box.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete in an empty box clears the one before it and goes back there.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    // index is the position fixed when the box was made; the index > 0 check means
                    // box 0 has no box before it to step back to.
                    EditText previous = mBoxes.get(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                // Any other key, including delete in a box that still has a digit, returns false
                // so the EditText handles it the usual way.
                return false;
            }
        });
        // mBoxes keeps the order of creation, so each listener's index is also the box's place in
        // this list and in getValue.
        mBoxes.add(box);
        addView(box);
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        mListener = listener;
    }

    /**
     * The digits entered so far.
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : mBoxes) {
            // Empty boxes add nothing: with "1" in box 0 and "2" in box 2, the value is "12", two
            // characters long, and doesn't show where the gap is.
            value.append(box.getText());
        }
        return value.toString();
    }

    /**
     * Empties every box and puts the focus on the first.
     */
    public void clear() {
        mClearing = true;
        for (EditText box : mBoxes) {
            box.setText("");
        }
        mClearing = false;
        // Focus goes back to the first box so that the next digit typed starts the PIN again.
        mBoxes.get(0).requestFocus();
    }

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }
}
