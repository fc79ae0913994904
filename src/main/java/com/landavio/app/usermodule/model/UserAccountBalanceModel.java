/*
 * Wraps three account-balance requests to LandaVioApi: reading the current balance, paging through
 * balance records and submitting a withdrawal. Each method builds the API proxy from the
 * HttpClient singleton and passes the response through DefaultTransformer and then the held view's
 * bindToLife. It then subscribes an RxObserver that forwards onFail or onSuccess to a callback
 * interface declared beside the method. The only state shared between the methods is the view
 * given to the constructor, and the methods can be called in any order.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.BalanceRecordEntity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccountBalanceModel extends BaseModel{

    /**
     * Read only for its bindToLife transformer. A null view is accepted here, but the first
     * request then throws a NullPointerException.
     */
    private IBaseView mView;

    public UserAccountBalanceModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 获取余额
     * @param uid
     */
    public void getBalance(String uid,final IBalanceCallBack callBack){
        // The LandaVioApi proxy is built anew on every call. The balance reaches onSuccess as a
        // String and is forwarded without parsing or formatting.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getMyBalance(uid)
                .compose(new DefaultTransformer<String>())
                .compose(mView.<String>bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Passes the subscription handle to BaseModel through setDisposable as
                        // soon as the request starts.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // A null callback is allowed. In that case the result is dropped without
                        // notice, and this holds for every handler in this file.
                        if (callBack!=null){
                            callBack.getBalanceFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(String balance) {
                        if (callBack!=null){
                            callBack.getBalanceSuccess(balance);
                        }
                    }
                });
    }

    /**
     * The failure method receives the code and message given to onFail. The success method
     * receives the balance string unchanged.
     */
    public interface IBalanceCallBack{
        void getBalanceFail(String code,String errorMsg);
        void getBalanceSuccess(String balance);
    }

    /**
     * 获取余额 明细
     * @param uid
     * @param pageNo
     */
    public void getRecord(String uid,String pageNo,final IBalanceRecordCallBack callBack){

        // pageNo is forwarded as given, so the caller tracks which page comes next and when to
        // stop.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getBalanceRecord(uid,pageNo)
                .compose(new DefaultTransformer<List<BalanceRecordEntity>>())
                .compose(mView.<List<BalanceRecordEntity>>bindToLife())
                .subscribe(new RxObserver<List<BalanceRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callBack != null){
                            callBack.getRecordFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(List<BalanceRecordEntity> entities) {
                        if (callBack != null){
                            callBack.getRecordSuccess(entities);
                        }
                    }
                });
    }

    /**
     * getRecordSuccess receives the decoded list exactly as RxObserver delivers it, with no
     * filtering or sorting.
     */
    public interface IBalanceRecordCallBack{
        void getRecordFail(String code,String errorMsg);
        void getRecordSuccess(List<BalanceRecordEntity> recordList);
    }

    /**
     * 提现
     * @param uid
     * @param amount
     * @param cardNum
     * @param cardPerson
     * @param cardPhone
     * @param cardBank
     */
    public void putWard(String uid,String amount,String cardNum,String cardPerson,String cardPhone,
                        String cardBank,final IBalancePutForwardCallBack callBack){

        // The amount is sent under the key withdraw, while the card fields keep their parameter
        // names as keys. Null arguments go into the map as null values.
        Map<String,String > params = new HashMap<>();
        params.put("uid",uid);
        params.put("withdraw",amount);
        params.put("cardNum",cardNum);
        params.put("cardPerson",cardPerson);
        params.put("cardPhone",cardPhone);
        params.put("cardBank",cardBank);

        // Unlike the other two requests, the CodeEntity returned on success is not passed on, so
        // callers learn only that the withdrawal call succeeded.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getApplyWithdraw(params)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String message) {
                        if (callBack != null){
                            callBack.putWardFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity entity) {
                        if (callBack != null){
                            callBack.putWardSuccess("");
                        }
                    }
                });
    }

    /**
     * putWardSuccess receives a fixed argument rather than a server value, so implementations
     * should not depend on its content.
     */
    public interface IBalancePutForwardCallBack{
        void putWardFail(String code,String errorMsg);
        void putWardSuccess(String code);
    }

}
