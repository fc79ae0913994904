/*
 * Drives the recharge screen through one recharge model with four requests: minimum amount, two
 * payment-order requests, and a payment check. Every request shows a loading indicator and hides
 * it in both callbacks, then either forwards the result to a matching view method or passes the
 * error code and message to showErrMsg. Because all four share one model, a single cancel call
 * covers whichever of them is pending.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.PayCheckEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.usermodule.contract.UserAccountRechargeContract;
import com.landavio.app.usermodule.model.UserAccountRechargeModel;

public class UserAccountRechargePresenter implements UserAccountRechargeContract.IPresenter {
    private UserAccountRechargeContract.IView mView;
    private UserAccountRechargeModel rechargeModel;

    public UserAccountRechargePresenter(UserAccountRechargeContract.IView iView) {
        mView=iView;
        rechargeModel=new UserAccountRechargeModel(mView);
    }


    @Override
    public void getLeastMoney(String userId) {
        mView.showLoading();
        rechargeModel.getLeastRecharge(userId, new UserAccountRechargeModel.ILeastCallback() {
            @Override
            public void leastSuccess(String value) {
                mView.hideLoading();
                mView.leastRecharge(value);
            }

            @Override
            public void leastFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code,msg);
            }
        });
    }

    @Override
    public void wxRecharge(String userId, String value) {
        mView.showLoading();
        rechargeModel.wxRecharge(userId, value, new UserAccountRechargeModel.IWxRechargeCallback() {
            @Override
            public void wxRechargeSuccess(RechargeWechatEntity entity) {
                mView.hideLoading();
                mView.getWxRecharge(entity);
            }

            @Override
            public void wxRechargeFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code,msg);
            }
        });
    }

    @Override
    public void aliRecharge(String userId, String value) {
        mView.showLoading();
        rechargeModel.aliRecharge(userId, value, new UserAccountRechargeModel.IAliRechargeCallback() {
            @Override
            public void aliRechargeSuccess(RechargeAliEntity entity) {
                mView.hideLoading();
                mView.getAliRecharge(entity);
            }

            @Override
            public void aliRechargeFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code,msg);
            }
        });
    }

    @Override
    public void getrechargePayCheck(String userId, String orderId) {
        mView.showLoading();
        rechargeModel.getPayCheck(userId, orderId, new UserAccountRechargeModel.IPayCheckCallback() {
            @Override
            public void payCheckSuccess(PayCheckEntity entity) {
                mView.hideLoading();
                mView.rechargePayCheck(entity);
            }
            @Override
            public void payCheckFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code,msg);
            }
        });
    }

    @Override
    public void cancel() {
        rechargeModel.cancel();
    }
}
