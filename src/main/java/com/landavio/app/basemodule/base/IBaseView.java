/*
 * Contract a presenter uses to reach its view: Rx lifecycle binding, loading toggles and tagged
 * error messages.
 */
package com.landavio.app.basemodule.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IBaseView {

    <T> LifecycleTransformer<T> bindToLife();

    void showLoading();

    void hideLoading();

    void showErrMsg(String tag, String err);

}
