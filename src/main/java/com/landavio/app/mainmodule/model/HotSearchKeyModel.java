/*
 * Fetches the hot search keywords for a cid and hands the plain string list to a callback supplied
 * with each call. The request goes through DefaultTransformer and mView.bindToLife(), and its
 * Disposable is passed to BaseModel's setDisposable when the subscription starts.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HotSearchKeyModel extends BaseModel {

    private IBaseView mView;

    public HotSearchKeyModel(IBaseView mView) {
        this.mView = mView;
    }

    /**
     * A null callBack is tolerated: the request still runs, and both the result and any error are
     * dropped.
     */
    public void hotSearchKey(String cid, final CallBack callBack) {
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .hotsearchkey(cid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (callBack != null)
                            callBack.fail(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(List<String> searchKeyEntities) {
                        if (callBack != null)
                            callBack.success(searchKeyEntities);
                    }
                });
    }


    /**
     * success receives the keywords exactly as returned, and fail receives the code and message
     * from RxObserver.
     */
    public interface CallBack {
        void success(List<String> list);

        void fail(String code, String msg);
    }
}
