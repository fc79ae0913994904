/*
 * Wraps the order endpoints of LandaVioApi (paged list, refund, delete and detail) as
 * callback-based calls. Each method builds the Retrofit service and runs the response through
 * DefaultTransformer. It then composes the view's bindToLife transformer so the request follows
 * that view's lifecycle, and hands the subscription to BaseModel through setDisposable.
 * RxObserver's onSuccess and onFail are relayed to the caller's callback, and when that callback
 * is null the outcome is dropped.
 */
package com.landavio.app.paymodule.app.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.MyOrderDetailEntity;
import com.landavio.app.basemodule.entity.MyOrderListEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PayOrderListModel extends BaseModel {

    /**
     * View whose bindToLife is composed into every request; every method calls it, so it must be
     * non-null.
     */
    private IBaseView mView;

    public PayOrderListModel(IBaseView view) {
        this.mView=view;
    }

    /**
     * Result contract for getOrderList: either a list of order rows or an error code and message.
     */
    public interface IOrderListCallback{
        void success(List<MyOrderListEntity> list);
        void fail(String code,String msg);
    }
    /**
     * Requests one page of orders for user uid filtered by states, with page as a decimal string
     * such as "1". Only this call builds the service with the extra true argument.
     */
    public void getOrderList(String uid,String states,String page,final IOrderListCallback callback){
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class,true)
                .MyOrderList(uid,states,page)
                .compose(new DefaultTransformer<List<MyOrderListEntity>>())
                .compose(mView.<List<MyOrderListEntity>>bindToLife())
                .subscribe(new RxObserver<List<MyOrderListEntity>>() {
                    // Hands the subscription to BaseModel so it is kept there alongside the model.
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅
                        setDisposable(d);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // With a null callback the failure is ignored silently.
                        if(callback!=null){
                            callback.fail(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<MyOrderListEntity> list) {
                        if(callback!=null){
                            callback.success(list);
                        }
                    }
                });
    }

    /**
     * Result contract for calls whose response body is not needed, such as refund and delete.
     */
    public interface IOrderCallback{
        void success();
        void fail(String code,String msg);
    }
    /**
     * Asks for a refund of order oid for user uid; the CodeEntity response is discarded and only
     * success or failure is reported.
     */
    public void myOrderRefund(String uid,String oid,final IOrderCallback callback){
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .MyOrderRefund(uid,oid)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅
                        setDisposable(d);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if(callback!=null){
                            callback.fail(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity entity) {
                        if(callback!=null){
                            callback.success();
                        }
                    }
                });
    }

    /**
     * Deletes order oid for user uid, with the same flow and callback contract as myOrderRefund.
     */
    public void myOrderDelete(String uid,String oid,final IOrderCallback callback){
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .MyOrderDelete(uid,oid)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅
                        setDisposable(d);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if(callback!=null){
                            callback.fail(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity entity) {
                        if(callback!=null){
                            callback.success();
                        }
                    }
                });
    }

    /**
     * Result contract for myOrderDetail, carrying the full order detail on success.
     */
    public interface IOrderDetailCallback{
        void success(MyOrderDetailEntity entity);
        void fail(String code,String msg);
    }

    /**
     * Fetches the detail of one order and passes the entity to the callback unchanged.
     */
    public void myOrderDetail(String uid,String oid,final IOrderDetailCallback callback){
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .MyOrderDetail(uid,oid)
                .compose(new DefaultTransformer<MyOrderDetailEntity>())
                .compose(mView.<MyOrderDetailEntity>bindToLife())
                .subscribe(new RxObserver<MyOrderDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅
                        setDisposable(d);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if(callback!=null){
                            callback.fail(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(MyOrderDetailEntity entity) {
                        if(callback!=null){
                            callback.success(entity);
                        }
                    }
                });
    }
}
