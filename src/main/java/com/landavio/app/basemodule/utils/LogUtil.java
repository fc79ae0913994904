package com.landavio.app.basemodule.utils;

import android.util.Log;

/**
 * 日志工具 (android.util.Log under one tag)
 */
public class LogUtil {

    private static final String TAG = "LandaVio";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
