// Stand-in for SmartRefreshLayout 1.x (not served): the classic text header, here a plain TextView
// the layout shows while it refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(DensityUtil.dp2px(60));
        setTextColor(0xff666666);
        setText("下拉可以刷新");
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setPrimaryColors(this, colors);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        setText("正在刷新...");
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        setText(success ? "刷新完成" : "刷新失败");
        return 0;
    }

    /**
     * colors[0] is the background, colors[1] (if given) the text; otherwise a text colour readable
     * on it. The footer colours itself the same way.
     */
    public static void setPrimaryColors(TextView view, int... colors) {
        if (colors.length == 0) {
            return;
        }
        view.setBackgroundColor(colors[0]);
        int luminance = (Color.red(colors[0]) * 299 + Color.green(colors[0]) * 587 + Color.blue(colors[0]) * 114) / 1000;
        view.setTextColor(colors.length > 1 ? colors[1] : luminance > 128 ? 0xff666666 : Color.WHITE);
    }
}
