/*
 * Lays out a white block with a small grey title at the top and tappable tag labels below it that
 * flow left to right and wrap when a row is full. The title is child 0 and the tags follow in list
 * order. onLayout places the children and counts wrapped rows, and onMeasure turns that count into
 * the height when the parent gives an AT_MOST limit. A tap passes the tag's text to
 * OnTabClickListener.
 */
package com.landavio.app.basemodule.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landavio.app.basemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类名称：TagViewLayout
 */
public class TagViewLayout extends ViewGroup {

    private Context mContext;
    private List<String> tagList = new ArrayList<>();
    /**
     * Holds only the tag views, so they can be removed without touching the title.
     */
    private List<TextView> childView = new ArrayList<>();

    private OnTabClickListener onTabClickListener;
    private TextView tipTitleTv;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    private static final int MIN_HEIGHT = 100;

    private static final int PADDING_LEFT = 15;

    private static final int PADDING_RIGHT = 15;

    private static final int PADDING_TOP = 19;

    private static final int PADDING_BOTTOM = 19;

    private static final int MARGIN_TOP = 10;

    private int mWidth = 0;

    private int mRow = 0;

    /**
     * One extra row's height, which is the first tag's height plus dp(MARGIN_TOP). It stays 0 with
     * no tags, so the height stays at the minimum.
     */
    private int mRow_height = 0;

    public TagViewLayout(Context context) {
        super(context);
        init(context);
    }

    public TagViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        setMinimumHeight(dp(MIN_HEIGHT));
        setBackgroundColor(Color.WHITE);
        setPadding(dp(PADDING_LEFT), dp(PADDING_TOP), dp(PADDING_RIGHT), dp(PADDING_BOTTOM));
        // The title must be added first because onLayout treats index 0 as the title; tagList is
        // still empty here, so no tags appear until setTagList.
        addTitle();
        addTagViews();
    }

    public void setTagList(List<String> tagStrList) {
        // Removes only the previous tags while the title stays; an empty list leaves just the
        // title.
        for (int i = 0; i < childView.size(); i++) {
            removeView(childView.get(i));
        }
        childView.clear();
        tagList.clear();
        tagList.addAll(tagStrList);
        addTagViews();
        postInvalidate();
    }

    private void addTagViews() {
        for (int i = 0; i < tagList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#3d3d3d"));
            tv.setTextSize(15);
            final String tab = tagList.get(i);
            tv.setText(tab);
            tv.setPadding(dp(10), dp(5), dp(10), dp(5));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.view_tag_bg);

            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after the tags were built still
                    // gets the tag text.
                    if (onTabClickListener != null) {
                        onTabClickListener.onClick(tab);
                    }
                }
            });
            childView.add(tv);
            addView(tv);
        }
    }

    private void addTitle() {
        tipTitleTv = new TextView(mContext);
        tipTitleTv.setTextSize(13);
        tipTitleTv.setTextColor(Color.parseColor("#c2c2c2"));
        addView(tipTitleTv);
    }

    public void setTipTitle(String tip) {
        if (tipTitleTv != null) {
            tipTitleTv.setText(tip);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // 当前行剩余可用宽度
        int remainingWidth = mWidth - getPaddingRight() - getPaddingLeft();
        // The row count and row height are rebuilt on every layout pass.
        mRow = 0;
        mRow_height = 0;
        int currentWidth = 0;
        int firsetChildMgetHeight = 0;
        int currentRow = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(child.getMeasuredWidth(), child.getMeasuredHeight());
            if (i == 0) {
                // 第一个子View是标题
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                firsetChildMgetHeight = child.getMeasuredHeight();
            } else {
                int width = child.getMeasuredWidth();
                int heigth = child.getMeasuredHeight();
                if (mRow_height == 0) {
                    mRow_height = heigth + dp(MARGIN_TOP);
                }
                // At density 1, with a row width of 300 and tags 120, 120 and 100 wide, the first
                // tag goes at x 0 and leaves 170, and the second goes at x 130 and leaves 40. The
                // third wraps to x 0 one row lower, because 40 is not more than 100. A tag exactly
                // as wide as the space left also wraps.
                if (remainingWidth > width) {
                    // Tags start dp(9) below the title; currentRow adds the depth of the rows
                    // already wrapped.
                    child.layout(getPaddingLeft() + currentWidth, getPaddingTop() + firsetChildMgetHeight + dp(MARGIN_TOP - 1) + currentRow, getPaddingLeft() + child.getMeasuredWidth() + currentWidth, getPaddingTop() + child.getMeasuredHeight() + firsetChildMgetHeight + dp(MARGIN_TOP - 1) + currentRow);
                    remainingWidth = remainingWidth - width - dp(MARGIN_TOP);
                    currentWidth = currentWidth + child.getMeasuredWidth() + dp(MARGIN_TOP);
                } else {
                    // 换行
                    mRow++;
                    int rowWidth = mWidth - getPaddingLeft() - getPaddingRight();
                    currentRow = currentRow + heigth + dp(MARGIN_TOP);
                    child.layout(getPaddingLeft(), getPaddingTop() + firsetChildMgetHeight + dp(MARGIN_TOP - 1) + currentRow, getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight() + firsetChildMgetHeight + dp(MARGIN_TOP - 1) + currentRow);
                    remainingWidth = rowWidth - width - dp(MARGIN_TOP);
                    currentWidth = child.getMeasuredWidth() + dp(MARGIN_TOP);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // Uses mRow and mRow_height from the last onLayout, adding one row height per wrap.
            this.setMeasuredDimension(-1, getMinimumHeight() + mRow * mRow_height);
        } else {
            this.setMeasuredDimension(-1, specSize);
        }
    }

    /**
     * Rounds to the nearest pixel, so at density 1.5, dp(15) gives 22.5 + 0.5, which is 23.
     */
    private int dp(float value) {
        float v = mContext.getResources().getDisplayMetrics().density * value + 0.5f;
        return (int) v;
    }


    public interface OnTabClickListener {
        void onClick(String tag);
    }

}
