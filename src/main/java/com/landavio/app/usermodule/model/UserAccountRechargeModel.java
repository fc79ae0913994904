/*
 * Wraps the recharge flow on LandaVioApi: fetching the minimum recharge, creating a WeChat or
 * Alipay payment order for an amount, and checking a payment result by order number. Every method
 * follows the same steps. It builds the API proxy, applies DefaultTransformer and the view's
 * bindToLife, registers the subscription with BaseModel via setDisposable, and then routes onFail
 * and onSuccess to its own callback interface. The methods share only the view held from
 * construction. getPayCheck depends on an order number that the caller has to obtain and keep,
 * since this class stores nothing between calls.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.PayCheckEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

public class UserAccountRechargeModel extends BaseModel {

    /**
     * Used only to obtain the bindToLife transformer for each request. It must not be null by the
     * time any method is called.
     */
    private IBaseView mView;

    public UserAccountRechargeModel(IBaseView view){
        this.mView = view;
    }

    /**
     * 获取最少充值多少
     * @param uid
     * @param callBack
     */
    public void getLeastRecharge(String uid,final ILeastCallback callBack){

        // The minimum recharge comes back as a String and is forwarded as is. Any numeric
        // comparison against a user's amount is left to the caller.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .LeastRecharge(uid)
                .compose(new DefaultTransformer<String>())
                .compose(mView.<String>bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the handle with BaseModel through setDisposable happens
                        // before any response arrives, in each of the four methods.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // Every handler checks for a null callback, so passing null sends the
                        // request but ignores its outcome.
                        if (callBack != null){
                            callBack.leastFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(String least) {
                        if (callBack != null){
                            callBack.leastSuccess(least);
                        }
                    }
                });

    }

    /**
     * leastSuccess receives the raw minimum string. leastFail receives the code and message from
     * onFail.
     */
    public interface ILeastCallback{
        void leastFail(String code,String errorMsg);
        void leastSuccess(String least);
    }

    /**
     * 微信充值
     * @param uid
     * @param amount 充值金额
     * @param callBack
     */
    public void wxRecharge(String uid,String amount,final IWxRechargeCallback callBack){
        // The amount is a String that goes to getWeChatPay unchanged. No range or format check is
        // made here, so validation must happen before this call.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getWeChatPay(uid,amount)
                .compose(new DefaultTransformer<RechargeWechatEntity>())
                .compose(mView.<RechargeWechatEntity>bindToLife())
                .subscribe(new RxObserver<RechargeWechatEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callBack != null){
                            callBack.wxRechargeFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(RechargeWechatEntity entity) {
                        if (callBack != null){
                            callBack.wxRechargeSuccess(entity);
                        }
                    }
                });
    }

    /**
     * The RechargeWechatEntity is handed on exactly as decoded, for the caller to use in starting
     * the WeChat payment.
     */
    public interface IWxRechargeCallback{
        void wxRechargeFail(String code,String errorMsg);
        void wxRechargeSuccess(RechargeWechatEntity weChat);
    }

    /**
     * 支付宝充值
     * @param uid
     * @param amount  充值金额
     * @param callBack
     */
    public void aliRecharge(String uid,String amount,final IAliRechargeCallback callBack){

        // This mirrors wxRecharge but calls getAliPay and decodes a RechargeAliEntity. The amount
        // is likewise forwarded without validation.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getAliPay(uid,amount)
                .compose(new DefaultTransformer<RechargeAliEntity>())
                .compose(mView.<RechargeAliEntity>bindToLife())
                .subscribe(new RxObserver<RechargeAliEntity>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callBack != null){
                            callBack.aliRechargeFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(RechargeAliEntity entity) {
                        if (callBack != null){
                            callBack.aliRechargeSuccess(entity);
                        }
                    }
                });
    }

    /**
     * aliRechargeSuccess receives the decoded RechargeAliEntity unchanged.
     */
    public interface IAliRechargeCallback{
        void aliRechargeFail(String code,String errorMsg);
        void aliRechargeSuccess(RechargeAliEntity ali);
    }

    /**
     * 查询支付结果
     * @param uid
     * @param orderNo
     * @param callBack
     */
    public void getPayCheck(String uid,String orderNo,final IPayCheckCallback callBack){

        // The order number is passed in separately. Nothing here connects it to an earlier
        // recharge response, so the caller must carry it across from that response.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getPayCheck(uid,orderNo)
                .compose(new DefaultTransformer<PayCheckEntity>())
                .compose(mView.<PayCheckEntity>bindToLife())
                .subscribe(new RxObserver<PayCheckEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (callBack != null){
                            callBack.payCheckFail(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(PayCheckEntity entity) {
                        if (callBack != null){
                            callBack.payCheckSuccess(entity);
                        }
                    }
                });
    }

    /**
     * payCheckSuccess means only that the query returned successfully. The payment outcome itself
     * is inside the PayCheckEntity it receives.
     */
    public interface IPayCheckCallback{
        void payCheckFail(String code,String errorMsg);
        void payCheckSuccess(PayCheckEntity payCheck);
    }


}
