/*
 * Sends error and info messages to android.util.Log under one tag, and drops them when
 * Config.LOG_DEBUG is off.
 */
package com.landavio.app.basemodule.utils;

import android.util.Log;

import com.landavio.app.basemodule.config.Config;

/**
 * 日志工具 (android.util.Log under one tag, while Config.LOG_DEBUG is on)
 */
public class LogUtil {

    private static final String TAG = "LandaVio";

    public static void e(String msg) {
        if (Config.LOG_DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (Config.LOG_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
