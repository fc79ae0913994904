package com.landavio.app.mainmodule.util;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        // Rounded to the nearest pixel.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
