// Stand-in for SmartRefreshLayout 1.x (not served): a header view the layout shows while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshHeader {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    /** The layout has started refreshing and shows the header. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh ended; returns how long (ms) the header wants to stay (the stand-in hides it at once). */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
