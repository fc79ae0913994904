/*
 * Turns any request Throwable into a ResponeThrowable that carries a string code and a message for
 * the user. A ServerException keeps its own code and message; any other error is sorted by type
 * into the fixed codes below, and anything not matched becomes UNKNOWN.
 */
package com.landavio.app.basemodule.net.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns any request error into a code and a message for RxObserver.onFail.
 */
public class ExceptionHandle {

    /**
     * The codes are strings so that they share one field with the server's own codes, which
     * ServerException passes through unchanged.
     */
    public static final String UNKNOWN = "1000";
    public static final String PARSE_ERROR = "1001";
    public static final String NETWORK_ERROR = "1002";
    public static final String HTTP_ERROR = "1003";
    public static final String TIMEOUT_ERROR = "1004";

    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        // The order matters: SocketTimeoutException and MalformedJsonException are both
        // IOExceptions, so they must be checked before the IOException branch, or they would be
        // reported as network failures.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            ex = new ResponeThrowable(serverException.code, e);
            ex.message = serverException.message;
        } else if (e instanceof HttpException) {
            ex = new ResponeThrowable(HTTP_ERROR, e);
            ex.message = "网络错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(TIMEOUT_ERROR, e);
            ex.message = "连接超时";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            ex = new ResponeThrowable(PARSE_ERROR, e);
            ex.message = "解析错误";
        } else if (e instanceof IOException) {
            // ConnectException, UnknownHostException and the like.
            ex = new ResponeThrowable(NETWORK_ERROR, e);
            ex.message = "网络连接失败，请检查网络";
        } else {
            ex = new ResponeThrowable(UNKNOWN, e);
            ex.message = "未知错误";
        }
        return ex;
    }
}
