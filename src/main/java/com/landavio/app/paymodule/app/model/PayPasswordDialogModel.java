/*
 * Starts payment of an order by account balance, WeChat or Alipay, sending the ids to LandaVioApi
 * and routing replies to one callback supplied at construction. Balance payment also sends the pay
 * password, but only as an MD5 digest. The other two routes send only ids, and each route reports
 * success through its own method with its own entity type. All three share a single onFail, so a
 * failure does not show which route raised it. Each request is bound to the view's lifecycle
 * through bindToLife.
 */
package com.landavio.app.paymodule.app.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.OrderBalancePayEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordDialogModel extends BaseModel {

    private IBaseView mView;
    /**
     * Receives every result; the observers call it without a null check, so it must be non-null.
     */
    private PayPasswordDialogModelCallBack callBack;
    /**
     * Success is split by payment route, while onFail is shared by all three.
     */
    public interface PayPasswordDialogModelCallBack{
        void onSuccess(OrderBalancePayEntity entity);
        void onFail(String code,String msg);

        void wxRechargeSuccess(RechargeWechatEntity entity);

        void aliRechargeSuccess(RechargeAliEntity entity);
    }


    public PayPasswordDialogModel(IBaseView view, PayPasswordDialogModelCallBack callBack) {
        this.mView=view;
        this.callBack=callBack;
    }

    /**
     * cid, uid and oid are passed through as given; only payPwd is transformed before sending.
     */
    public void orderBalancePay(String cid,String uid,String oid,String payPwd){
        // the pay password is salted before hashing
        String payPwdMd5= MD5Util.ToMD5(payPwd+"YOUR_PAY_PWD_SALT");
        // The digest goes in under "payPwd", so the plain password never leaves this method.
        Map<String,Object> map=new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("oid",oid);
        map.put("payPwd",payPwdMd5);
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .orderBalancePay(map)
                .compose(new DefaultTransformer<OrderBalancePayEntity>())
                .compose(mView.<OrderBalancePayEntity>bindToLife())
                .subscribe(new RxObserver<OrderBalancePayEntity>() {

                    @Override
                    public void onFail(String code, String msg) {
                        callBack.onFail(code,msg);
                    }
                    @Override
                    public void onSuccess(OrderBalancePayEntity entity) {
                        // Balance payment reports success through onSuccess with the server's
                        // entity.
                        callBack.onSuccess(entity);
                    }
                });
    }

    /**
     * Sends the same ids as the balance request but no password; success goes to
     * wxRechargeSuccess.
     */
    public void orderWeChatPay(String cid,String uid,String oid){
        Map<String,Object> map=new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("oid",oid);
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .orderWeChatPay(map)
                .compose(new DefaultTransformer<RechargeWechatEntity>())
                .compose(mView.<RechargeWechatEntity>bindToLife())
                .subscribe(new RxObserver<RechargeWechatEntity>() {
                    @Override
                    public void onFail(String code, String msg) {
                        callBack.onFail(code,msg);
                    }

                    @Override
                    public void onSuccess(RechargeWechatEntity entity) {
                        callBack.wxRechargeSuccess(entity);
                    }
                });
    }

    /**
     * Alipay counterpart of orderWeChatPay; success goes to aliRechargeSuccess.
     */
    public void orderAliPay(String cid,String uid,String oid){
        Map<String,Object> map=new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("oid",oid);
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .orderAliPay(map)
                .compose(new DefaultTransformer<RechargeAliEntity>())
                .compose(mView.<RechargeAliEntity>bindToLife())
                .subscribe(new RxObserver<RechargeAliEntity>() {
                    @Override
                    public void onFail(String code, String msg) {
                        // Shares onFail with the other two routes, so the callback receives only
                        // the code and message.
                        callBack.onFail(code,msg);
                    }

                    @Override
                    public void onSuccess(RechargeAliEntity entity) {
                        callBack.aliRechargeSuccess(entity);
                    }
                });
    }



}
