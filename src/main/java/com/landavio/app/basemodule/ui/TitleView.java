package com.landavio.app.basemodule.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.R;

/**
 * 通用标题栏: back button on the left, title (or a search box) in the middle, a text button on
 * the right (hidden until a screen shows it).
 */
public class TitleView extends RelativeLayout {

    private ImageView leftImg;
    private TextView titleTv;
    private EditText searchEt;
    private TextView rightTv;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_base_titlebar, this, true);
        leftImg = findViewById(R.id.view_base_titlebar_left_img);
        titleTv = findViewById(R.id.view_base_titlebar_title_tv);
        searchEt = findViewById(R.id.view_base_titlebar_search_et);
        rightTv = findViewById(R.id.view_base_titlebar_right_tv);
        // A background given in the layout XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setLeftOnClickLister(OnClickListener listener) {
        leftImg.setOnClickListener(listener);
    }

    /**
     * Shows the search box in place of the title (or the title again) and returns the box.
     */
    public EditText searchMode(boolean search) {
        searchEt.setVisibility(search ? View.VISIBLE : View.GONE);
        titleTv.setVisibility(search ? View.GONE : View.VISIBLE);
        return searchEt;
    }

    public TextView getRightTv() {
        return rightTv;
    }
}
