/*
 * Wraps two browsing-history requests to LandaVioApi: fetching one page of viewed goods and
 * clearing the whole history for a user. Both build the API proxy, apply DefaultTransformer and
 * the view's bindToLife, and register the subscription with BaseModel via setDisposable. Results
 * go to the matching callback interface only when the callback is non-null. Clearing and listing
 * are independent calls, and the caller must reload the list itself after clearing succeeds.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.BrowerHistoryEntity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserBrowserHistoryModel extends BaseModel {

    /**
     * Supplies bindToLife for both requests. A null view fails with a NullPointerException only
     * when a request is made.
     */
    private IBaseView mView;

    public UserBrowserHistoryModel(IBaseView view){
        this.mView = view;
    }

    public void getBrowerHistoryList(String uid,String pageNo,final IGetBrowerHistoryListCallback callback){

        // The request goes to getGoodsFootprintList with pageNo unchanged, so page tracking
        // belongs to the caller.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getGoodsFootprintList(uid,pageNo)
                .compose(new DefaultTransformer<List<BrowerHistoryEntity>>())
                .compose(mView.<List<BrowerHistoryEntity>>bindToLife())
                .subscribe(new RxObserver<List<BrowerHistoryEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null){
                            callback.getFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(List<BrowerHistoryEntity> browerList) {
                        if (callback != null){
                            callback.getSuccess(browerList);
                        }
                    }
                });
    }

    /**
     * getSuccess receives the decoded list of BrowerHistoryEntity exactly as delivered.
     */
    public interface IGetBrowerHistoryListCallback{
        void getFail(String code,String errorMsg);
        void getSuccess(List<BrowerHistoryEntity> browerList);
    }

    /**
     * 清空浏览记录
     * @param uid
     * @param callback
     */
    public void clearBrowserHistory(String uid, final IClearBrowerHistoryCallback callback){

        // The whole history for uid is cleared in a single call, with no page or item selection.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .clearFootprintList(uid)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null){
                            callback.clearFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        // The CodeEntity is discarded here. clearSuccess takes no arguments, so
                        // callers see only that the call succeeded.
                        if (callback != null){
                            callback.clearSuccess();
                        }
                    }
                });

    }

    public interface IClearBrowerHistoryCallback{
        void clearFail(String code,String errorMsg);
        void clearSuccess();
    }


}
