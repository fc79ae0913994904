/*
 * Holds the app module's custom push-message permission name as a constant in a nested class.
 */
package com.landavio.app;

/**
 * @describe: app module内的清单文件权限
 */

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送
         */
        public static final String JPUSH_MESSAGE = "cn.exz.LYGStore.permission.JPUSH_MESSAGE";
    }
}
