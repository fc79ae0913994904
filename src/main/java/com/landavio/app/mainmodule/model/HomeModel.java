/*
 * Issues four independent requests: the list of opened cities, the home content for cid and uid, a
 * page of like-guess items, and a message flag for uid. Each method takes its own callback
 * interface and null-checks it, so passing null runs the request and discards the result. All four
 * chains go through mView.bindToLife(). The cities, home and message requests also hand their
 * Disposable to setDisposable; getLikeGuess does not override onSubscribe.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModel extends BaseModel {

    /**
     * Supplies the bindToLife() transformer for every request in this class, so it must be
     * non-null before any method is called.
     */
    private IBaseView mView;

    public HomeModel(IBaseView mView) {
        this.mView = mView;
    }

    /**
     * Sends no parameters. The callback is per call, so two overlapping calls each receive their
     * own result.
     */
    public void getCitys(final CallBack callBack) {


        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .queryAlreadyOpenCitysList()
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<CitysEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (callBack != null) {
                            callBack.fail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<CitysEntity> citysEntities) {
                        if (callBack != null) {
                            callBack.success(citysEntities);
                        }
                    }
                });
    }

    /**
     * cid and uid are passed as separate arguments to getHome, not bundled into a map like
     * getLikeGuess.
     */
    public void getHome(String cid, String uid, final CallBackHome callBackHome) {
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .getHome(cid, uid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<HomeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (callBackHome != null) {
                            callBackHome.fail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<HomeEntity> homeEntities) {
                        if (callBackHome != null) {
                            callBackHome.success(homeEntities);
                        }
                    }
                });
    }

    /**
     * The parameters are bundled into a map, with page kept as a string. Any paging arithmetic,
     * such as choosing the next page, is left to the caller.
     */
    public void getLikeGuess(String cid,String uid,String page, final CallBackLikeGuess callBackLikeGuess) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("uid", uid);
        map.put("page", page);
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .likeGuess(map)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<List<LikeGuessEntity>>() {

                    // This observer has no onSubscribe override, so unlike its siblings it never
                    // calls setDisposable.
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (callBackLikeGuess != null) {
                            callBackLikeGuess.fail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<LikeGuessEntity> likeGuessEntities) {
                        if (callBackLikeGuess != null) {
                            callBackLikeGuess.success(likeGuessEntities);
                        }
                    }
                });
    }

    /**
     * The result arrives as a raw string and is forwarded without any interpretation.
     */
    public void getIsMessage(String uid, final CallBackMessage callBackMessage) {
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .getIsMessage(uid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (callBackMessage != null) {
                            callBackMessage.fail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(String isnew) {
                        if (callBackMessage != null) {
                            callBackMessage.success(isnew);
                        }
                    }
                });
    }


    /**
     * Callback for getCitys, receiving the opened-city list as returned.
     */
    public interface CallBack {

        void success(List<CitysEntity> list);

        void fail(String code, String msg);
    }

    /**
     * Callback for getHome, receiving the home entities as returned.
     */
    public interface CallBackHome {

        void success(List<HomeEntity> list);

        void fail(String code, String msg);
    }

    /**
     * Callback for getLikeGuess, receiving one page of items. Accumulating pages is up to the
     * implementer.
     */
    public interface CallBackLikeGuess {

        void success(List<LikeGuessEntity> list);

        void fail(String code, String msg);
    }

    /**
     * Callback for getIsMessage, receiving the raw flag string.
     */
    public interface CallBackMessage {

        void success(String isnew);

        void fail(String code, String msg);
    }


}
