/*
 * Presenter contract; BaseActivity calls cancel when its loading view is dismissed with back.
 */
package com.landavio.app.basemodule.base;

public interface IBasePresenter {
    void cancel();
}
