// Stand-in for SmartRefreshLayout 1.x (not served): the classic text footer, here a plain TextView
// the layout shows while it loads more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(DensityUtil.dp2px(50));
        setTextColor(0xff666666);
        setText("上拉加载更多");
    }

    /** Kept only: the stand-in does not drag its footer. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    public ClassicsFooter setPrimaryColor(int primaryColor) {
        setPrimaryColors(primaryColor);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /** colors[0] is the background, colors[1] (if given) the text; otherwise a text colour readable on it. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length == 0) {
            return;
        }
        setBackgroundColor(colors[0]);
        int luminance = (Color.red(colors[0]) * 299 + Color.green(colors[0]) * 587 + Color.blue(colors[0]) * 114) / 1000;
        setTextColor(colors.length > 1 ? colors[1] : luminance > 128 ? 0xff666666 : Color.WHITE);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            setText("正在加载...");
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            setText(success ? "加载完成" : "加载失败");
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
