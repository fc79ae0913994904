/*
 * Fetches the root and sub category lists for a given cid over Retrofit and forwards each result
 * or error to the presenter passed to the constructor. Both requests are built the same way: an
 * API proxy from the shared HttpClient, then DefaultTransformer, then mView.bindToLife(). Each
 * subscription's Disposable is handed to BaseModel's setDisposable as soon as it starts. Failures
 * from either request reach the same RequestErro method, so the presenter cannot tell which list
 * failed from the call alone.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.basemodule.entity.SubCategoryEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.mainmodule.contract.ClassificationContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description: 分类的Model层
 */
public class ClassificationModle extends BaseModel {
    private final String TAG = "mwb";
    private IBaseView mView;
    /**
     * Receives every result and error. Each callback site checks it for null, so with a null
     * presenter both requests still run but their outcomes are dropped.
     */
    private ClassificationContract.ClassificationBasePresenter callBack;
    public ClassificationModle(IBaseView mView, ClassificationContract.ClassificationBasePresenter classificationBasePresenter) {
        this.mView = mView;
        this.callBack = classificationBasePresenter;
    }
    /**
     * cid is passed straight to getMenuRoot, and the returned list reaches RootCategoryCallBack
     * unchanged.
     */
    public void getRootCategory(String cid) {
        //获取根分类
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getMenuRoot(cid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<RootCategoryEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the Disposable to BaseModel the moment the request is subscribed,
                        // before any result can arrive.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        if (callBack != null) callBack.RequestErro(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(List<RootCategoryEntity> rootCategoryEntities) {
                        if (callBack != null)
                            callBack.RootCategoryCallBack(rootCategoryEntities);
                    }
                });
    }

    /**
     * rootCategoryName is not sent to the server. It is returned unchanged with the result, so the
     * caller can tell which root the sub-list belongs to.
     */
    public void getSubCategory(String pid, final String rootCategoryName) {
        //获取子分类
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getSubCategory(pid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<SubCategoryEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        if (callBack != null) callBack.RequestErro(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(List<SubCategoryEntity> subCategoryEntities) {
                        // rootCategoryName is captured from the enclosing call, so overlapping
                        // requests for different roots each report their own name with their own
                        // list.
                        if (callBack != null)
                            callBack.SubCategoryCallBack(subCategoryEntities, rootCategoryName);
                    }
                });
    }
}
