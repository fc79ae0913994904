// Stand-in for StatusBarCompat's StatusBarTools (com.githang.statusbar, not served).
package com.githang.statusbar;

import android.content.Context;

public class StatusBarTools {
    /** The platform's status bar height in px (its status_bar_height dimen), 0 if it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
