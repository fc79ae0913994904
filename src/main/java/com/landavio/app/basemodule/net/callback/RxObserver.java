/*
 * Adapts an RxJava Observer so subscribers only implement onSuccess and onFail. Each emitted item
 * goes straight to onSuccess. Any error is reduced to a string code and message before it reaches
 * onFail. Subscription and completion events are ignored.
 */
package com.landavio.app.basemodule.net.callback;

import com.landavio.app.basemodule.net.exception.ExceptionHandle;
import com.landavio.app.basemodule.net.exception.ResponeThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/***
 * 统一处理服务器错误
 */
public abstract class RxObserver<T> implements Observer<T> {



    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof ResponeThrowable) {
            ResponeThrowable responeThrowable = (ResponeThrowable) e;
            // A ResponeThrowable already carries its code and message, so they pass through
            // unchanged.
            onFail(responeThrowable.code, responeThrowable.message);
        } else {
            // Any other error is converted by ExceptionHandle, and that conversion runs twice
            // here, once for each field.
            onFail(ExceptionHandle.handleException(e).code, ExceptionHandle.handleException(e).message);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String code, String errorMsg);
}
