/*
 * Wraps collection (favourites) requests to LandaVioApi: a paged list of collected items, and
 * removing one item through setCollection. Each method builds the API proxy, applies
 * DefaultTransformer and the view's bindToLife, and hands the subscription to BaseModel via
 * setDisposable. Outcomes go to the method's own callback interface, and a null callback means the
 * outcome is dropped. The view from the constructor is the only state the methods share.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.CollectionEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCollectionModel extends BaseModel {

    /**
     * Used only for bindToLife on each request. It must be non-null before either method is
     * called.
     */
    private IBaseView mView;

    public UserCollectionModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 获取用户收藏列表
     * @param uid
     * @param pageNo
     * @param callback
     */
    public void getCollectionList(String uid, String pageNo, final ICollcetionListCallback callback) {

        // uid and pageNo go to getCollectList unchanged. Paging is entirely the caller's concern.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getCollectList(uid, pageNo)
                .compose(new DefaultTransformer<List<CollectionEntity>>())
                .compose(mView.<List<CollectionEntity>>bindToLife())
                .subscribe(new RxObserver<List<CollectionEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null) {
                            callback.collectionListFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<CollectionEntity> collectionEntities) {
                        if (callback != null) {
                            callback.collectionListSuccess(collectionEntities);
                        }
                    }
                });
    }

    /**
     * collectionListSuccess receives the decoded CollectionEntity list as is.
     */
    public interface ICollcetionListCallback {
        void collectionListFail(String code, String errorMsg);

        void collectionListSuccess(List<CollectionEntity> collectionList);
    }

    /**
     * 取消收藏 收藏
     * @param gid
     * @param cid
     * @param uid
     */
    public void cancelCollection(String gid,String cid,String uid,final ICollcetionCancelCallback callback) {

        // The order of the parameters differs from the order of the map entries, but the map keys
        // are what get sent. The fixed action value 0 is what makes this setCollection call a
        // removal rather than another setCollection action.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("gid", gid);
        params.put("uid", uid);
        params.put("action", "0");

        // setCollection takes the whole map, so the request is made up of exactly the four entries
        // above.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .setCollection(params)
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
                            callback.cancelFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        // The returned CodeEntity is not passed on. cancelSuccess takes no
                        // arguments, and the caller is responsible for updating its own list.
                        if (callback != null){
                            callback.cancelSuccess();
                        }
                    }
                });

    }

    public interface ICollcetionCancelCallback{
        void cancelFail(String code,String errorMsg);
        void cancelSuccess();
    }

}
