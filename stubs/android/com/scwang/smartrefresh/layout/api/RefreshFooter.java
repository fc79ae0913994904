// Stand-in for SmartRefreshLayout 1.x (not served): a footer view the layout shows while loading more.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshFooter {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    /** The layout has started loading more and shows the footer. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The load ended; returns how long (ms) the footer wants to stay (the stand-in hides it at once). */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /** Switches the footer to (or from) its "no more data" state; returns true when it handled it. */
    boolean setNoMoreData(boolean noMoreData);
}
