/*
 * OkHttp interceptor that logs every response body as UTF-8 text through LogUtil and then returns
 * the response unchanged. It is shared as one lazily created instance.
 */
package com.landavio.app.basemodule.net.interceptor;

import android.support.annotation.NonNull;

import com.landavio.app.basemodule.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

/***
 * 查看日志
 */
public class LogInterceptor implements Interceptor {

    private static LogInterceptor mInstance;
    private final static Charset UTF8 = Charset.forName("UTF-8");

    // 日志拦截器
    public static LogInterceptor getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (LogInterceptor.class) {//同步锁
                if (mInstance == null) {
                    mInstance = new LogInterceptor();
                }
            }
        }
        return mInstance;
    }

    private LogInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request requestContent = chain.request();
        try {
            Response originalResponse = chain.proceed(requestContent);

            BufferedSource source = originalResponse.body().source();
            // Asking for Long.MAX_VALUE bytes makes the source load the whole body into its buffer
            // so that all of it can be logged.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            // Reading from a clone leaves the original buffer untouched, so whoever receives the
            // response can still read the full body.
            LogUtil.i(source.buffer().clone().readString(UTF8));

            return originalResponse;
        } catch (Exception e) {
            throw e;
        }
    }
}
