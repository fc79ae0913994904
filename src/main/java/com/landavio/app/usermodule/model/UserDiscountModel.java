/*
 * Wraps two coupon requests to LandaVioApi: a per-user count summary and a paged coupon list
 * filtered by state. Both build the API proxy, apply DefaultTransformer and the view's bindToLife,
 * and forward onFail and onSuccess to callbacks that each declare fail and success methods. The
 * methods are independent of each other and share only the view given at construction.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CouponCountEntity;
import com.landavio.app.basemodule.entity.CouponListEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserDiscountModel extends BaseModel {

    /**
     * Read for bindToLife on every request. A null view causes a NullPointerException at call
     * time, not at construction.
     */
    private IBaseView mView;

    public UserDiscountModel(IBaseView view) {
        this.mView = view;
    }

    public void getCouponCount(String uid, final ICouponCountCallback callback) {


        // The CouponCountEntity is delivered whole, and any breakdown of the count is left to the
        // caller.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getCouponCount(uid)
                .compose(new DefaultTransformer<CouponCountEntity>())
                .compose(mView.<CouponCountEntity>bindToLife())
                .subscribe(new RxObserver<CouponCountEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null) {
                            callback.fail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(CouponCountEntity couponCountEntity) {
                        if (callback != null) {
                            callback.success(couponCountEntity);
                        }
                    }
                });

    }

    /**
     * The success parameter is named couponList, but it receives a single CouponCountEntity rather
     * than a list.
     */
    public interface ICouponCountCallback {
        void fail(String code, String errorMsg);

        void success(CouponCountEntity couponList);
    }

    /**
     * 获取优惠券 列表 根据状态
     *
     * @param uid
     * @param state
     * @param pageNo
     * @param callback
     */
    public void getCouponList(String uid, String state, String pageNo, final ICouponListCallback callback) {

        // state and pageNo are forwarded as Strings unchanged. The accepted state values are
        // defined by the server, not checked here.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getCouponList(uid, state, pageNo)
                .compose(new DefaultTransformer<List<CouponListEntity>>())
                .compose(mView.<List<CouponListEntity>>bindToLife())
                .subscribe(new RxObserver<List<CouponListEntity>>() {

                    @Override
                    public void onFail(String code, String message) {
                        if (callback != null) {
                            callback.fail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<CouponListEntity> entity) {
                        if (callback != null) {
                            callback.success(entity);
                        }
                    }
                });
    }

    /**
     * This interface has the same method names as ICouponCountCallback but a different success
     * type, so one class can implement both only through overloading on the parameter type.
     */
    public interface ICouponListCallback {
        void fail(String code, String errorMsg);

        void success(List<CouponListEntity> couponList);
    }

}
