/*
 * An exception that carries a string code and message beside its cause; RxObserver.onError reads
 * both fields directly.
 */
package com.landavio.app.basemodule.net.exception;

public class ResponeThrowable extends Exception {
    public String code;
    public String message;


    public ResponeThrowable(String code, Throwable throwable) {
        super(throwable);
        // This constructor does not set message, so it stays null until something assigns it.
        this.code = code;
    }
}
