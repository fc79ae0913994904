/*
 * Static string flag for scroll-to-top state that starts at "1" and can be overwritten by any
 * caller.
 */
package com.landavio.app.mainmodule.constant;

public class ZTState {
    private ZTState() {}
    private static String strIsScrollTop = "1";

    public static String getStrIsScrollTop() {
        return strIsScrollTop;
    }

    public static void setStrIsScrollTop(String strIsScrollTop) {
        ZTState.strIsScrollTop = strIsScrollTop;
    }
}
