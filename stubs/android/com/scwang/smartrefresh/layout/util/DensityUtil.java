// Stand-in for SmartRefreshLayout 1.x (not served): its dp to px helper.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** dp to px with the screen density, rounded, e.g. 10dp at density 2 is 20px. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
