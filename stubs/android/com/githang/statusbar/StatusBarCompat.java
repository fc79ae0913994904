// Stand-in for StatusBarCompat (com.githang.statusbar, not served): status bar settings on the
// activity's Window.
package com.githang.statusbar;

import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {
    /** Lets the content draw under a translucent status bar (or takes that back). */
    public static void setTranslucent(Window window, boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
