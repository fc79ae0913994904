/*
 * Route group prefixes for ARouter paths, each with a leading and a trailing slash. USER followed
 * by "setting" gives "/user/setting", one of the paths LoginInterceptor guards.
 */
package com.landavio.app.basemodule.router;

/**
 * ARouter页面分组标签
 */
public class PageGroup {
    public static final String MAIN = "/main/";
    public static final String USER = "/user/";
    public static final String PAY = "/pay/";
    public static final String MAP = "/map/";
}
