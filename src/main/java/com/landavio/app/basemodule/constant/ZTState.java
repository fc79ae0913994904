/*
 * Keeps one process-wide mutable flag, with "1" meaning at top; the private constructor prevents
 * instances.
 */
package com.landavio.app.basemodule.constant;

public class ZTState {

private static String strIsScrollTop="1";//1在顶部

    public static String getStrIsScrollTop() {
        return strIsScrollTop;
    }

    public static void setStrIsScrollTop(String strIsScrollTop) {
        ZTState.strIsScrollTop = strIsScrollTop;
    }

    private ZTState() {

    }
}
