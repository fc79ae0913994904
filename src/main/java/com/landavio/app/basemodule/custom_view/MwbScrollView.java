/*
 * Extends the support NestedScrollView to tell one listener, of the type nested in NickScrollView,
 * about vertical scroll changes and their direction.
 */
package com.landavio.app.basemodule.custom_view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MwbScrollView extends NestedScrollView {

    //声明接口的对象
    private NickScrollView.ScrollViewListener scrollViewListener = null;

    public MwbScrollView(Context context) {
        super(context);
    }

    public MwbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //接口的监听方式
    public void setOnScrollListener(NickScrollView.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    //接口的回调
    public interface ScrollViewListener {
        void onScroll(int x, int y, boolean scrollDirection);//true代表向上，false代表向下
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //使用接口方式传递滚动监听
        if (scrollViewListener != null) {
            // Only vertical changes are reported, with the previous offset first and the new one
            // second, so moving from 200 to 260 calls onScroll(200, 260, false); equal offsets
            // call nothing.
            if (oldt < t) {//向下滚动
                scrollViewListener.onScroll(oldt, t, false);
            } else if (oldt > t) {//向上滚动
                scrollViewListener.onScroll(oldt, t, true);
            }

        }
    }
}
