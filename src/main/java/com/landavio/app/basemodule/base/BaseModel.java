package com.landavio.app.basemodule.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds every request's subscription so that cancel stops them all.
 */
public class BaseModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void setDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void cancel() {
        // clear (not dispose) keeps the model usable for later requests.
        mDisposables.clear();
    }
}
