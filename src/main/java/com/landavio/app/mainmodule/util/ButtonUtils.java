package com.landavio.app.mainmodule.util;

import android.os.SystemClock;

/**
 * 防止按钮快速重复点击
 */
public class ButtonUtils {
    // Two clicks on the same button closer than this count as a double click.
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId;
    private static boolean hasClicked;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * @return true when the same button was clicked less than DIFF ms ago; such a click is
     * ignored and does not restart the interval.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (hasClicked && lastButtonId == buttonId && time - lastClickTime < DIFF) {
            return true;
        }
        hasClicked = true;
        lastButtonId = buttonId;
        lastClickTime = time;
        return false;
    }
}
