package com.landavio.app.basemodule.net.exception;

/**
 * The server answered with a failure code; ExceptionHandle passes its code and message on.
 */
public class ServerException extends RuntimeException {
    public String code;
    public String message;

    public ServerException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
