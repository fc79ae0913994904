// Stand-in for okhttputils (com.zhy.http.okhttp, not served): hands requests on to OkHttp 3,
// which runs them for real; callbacks come back on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** A form POST (application/x-www-form-urlencoded). */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }
}
