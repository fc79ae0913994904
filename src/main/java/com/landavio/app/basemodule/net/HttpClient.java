/*
 * Builds one OkHttpClient on first use and hands out RetrofitClient objects that share it. The
 * single instance is created by the holder class when getInstance is first called. Each
 * getRetrofitClient call then makes a RetrofitClient for the given base URL, or the default one,
 * over that same client and its interceptors.
 */
package com.landavio.app.basemodule.net;

import com.landavio.app.basemodule.net.interceptor.LogInterceptor;
import com.landavio.app.basemodule.net.interceptor.RequestCheckInterceptor;
import com.landavio.app.basemodule.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private final static int TIMEOUT = 30;

    private OkHttpClient mOkHttpClient;

    private HttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.e(message);
            }
        });
        // At level NONE the logging interceptor writes nothing; raising the level would send each
        // logged line to LogUtil.e.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order added: the request check first, then the two loggers.
        // Connect, write and read each time out after 30 seconds, and failed connections are
        // retried.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestCheckInterceptor())
                .addInterceptor(logging)
                .addInterceptor(LogInterceptor.getInstance())
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public RetrofitClient getRetrofitClient() {
        return getRetrofitClient("https://www.shop-api.example/");
    }

    /**
     * A new RetrofitClient is built on every call; only the OkHttpClient is reused.
     */
    public RetrofitClient getRetrofitClient(String baseUrl) {
        return new RetrofitClient(baseUrl, mOkHttpClient);
    }

    public static HttpClient getInstance() {
        return SingletonHolder.httpClient;
    }

    private static class SingletonHolder {
        private static HttpClient httpClient = new HttpClient();
    }

}
