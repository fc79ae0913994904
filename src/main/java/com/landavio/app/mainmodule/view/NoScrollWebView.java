/*
 * A WebView that measures itself tall enough to show its whole page, so it can sit inside a
 * scrolling parent instead of scrolling its own content. Only onMeasure differs from WebView, and
 * the four constructors pass straight through to it.
 */
package com.landavio.app.mainmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Desc:不可以滚动的webview
 */
public class NoScrollWebView extends WebView {

    @SuppressLint("NewApi")
    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context) {
        super(context);
    }

    /**
     * 设置高度自适应内容
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //主要设置测量高度的参数，大小设置为最大，让webview慢慢伸展。模式一定要设置为AT_MOST
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is used because a MeasureSpec keeps its mode in the top two bits,
        // so the size must fit in the remaining 30 bits; the width spec from the parent is kept
        // unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
