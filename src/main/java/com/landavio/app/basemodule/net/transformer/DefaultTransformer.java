/*
 * Joins the usual request steps into one pipeline: subscribe on the io scheduler, deliver on the
 * Android main thread, then unwrap the response through ErrorTransformer.
 */
package com.landavio.app.basemodule.net.transformer;

import com.landavio.app.basemodule.net.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests on the io thread, answers on the main thread, unwrapped by ErrorTransformer.
 */
public class DefaultTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
        // ErrorTransformer is applied after observeOn, so its unwrapped values and any errors it
        // raises reach the observer on the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ErrorTransformer<T>());
    }
}
