package com.landavio.app.basemodule.utils;

import android.os.SystemClock;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * True when this was last called less than a second ago.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * True when the same button was clicked less than a second ago.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && interval < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
