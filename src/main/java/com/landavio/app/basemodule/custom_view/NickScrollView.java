/*
 * A ScrollView that reports scrolling through two separate listeners. The ScrollViewListener is
 * driven by onScrollChanged and gets the old and new vertical offsets with a direction flag. The
 * ScrollListener is driven by touch moves in onTouchEvent and gets the current offset plus top and
 * bottom notices. While either listener is null, its path does nothing.
 */
package com.landavio.app.basemodule.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NickScrollView extends ScrollView {
    private String TAG = "touch";
    private float mDownPosX;
    private float mDownPosY;
    private ScrollListener mScrollListener;
    //声明接口的对象
    private ScrollViewListener scrollViewListener = null;

    public NickScrollView(Context context) {
        super(context);
    }

    public NickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NickScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //接口的监听方式
    public void setOnScrollListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On each move with a ScrollListener set, the first child's height is compared with the
        // view's own, so a child must be present. With a 1500 child, a 600 view and scrollY 900,
        // 900 + 600 is not below 1500, so onScrollToBottom fires. Content no taller than the view
        // always counts as bottom, and at scrollY 0 onScrollToTop fires as well.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mScrollListener != null) {
                int paramHeight = getChildAt(0).getHeight();
                int layoutHeight = getHeight();
                int scrollY = getScrollY();
                mScrollListener.onScroll(scrollY);
                if ((scrollY + layoutHeight < paramHeight) && paramHeight > layoutHeight) {
                    mScrollListener.notBottom();
                } else {
                    mScrollListener.onScrollToBottom();

                }
                if (scrollY == 0) {
                    mScrollListener.onScrollToTop();
                }
            }
        }

        boolean result = super.onTouchEvent(ev);
        // Runs after the base handling on every touch event and lets parents intercept again.
        requestDisallowInterceptTouchEvent(false);
        return result;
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
            if (oldt < t) {//向下滚动
                scrollViewListener.onScroll(oldt, t, false);
            } else if (oldt > t) {//向上滚动
                scrollViewListener.onScroll(oldt, t, true);
            }

        }
    }

    public interface ScrollListener {
        void onScroll(int scrollY);

        void onScrollToBottom();

        void onScrollToTop();

        void notBottom();

    }
}
