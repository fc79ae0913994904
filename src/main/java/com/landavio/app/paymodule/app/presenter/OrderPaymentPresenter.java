/*
 * Connects the order payment screen to three models: one for the account balance, one for paying
 * an order by balance and pay password, Alipay or WeChat, and one that asks whether a pay password
 * is set. Each request from the view is passed to the matching model. Each answer comes back
 * through a callback and is handed to one view method. The presenter keeps no state of its own
 * beyond the view and the three models.
 */
package com.landavio.app.paymodule.app.presenter;

import com.landavio.app.basemodule.entity.OrderBalancePayEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;
import com.landavio.app.paymodule.app.contract.OrderPaymentContract;
import com.landavio.app.paymodule.app.model.PayPasswordDialogModel;
import com.landavio.app.usermodule.model.UserAccountBalanceModel;
import com.landavio.app.usermodule.model.UserPaymentModel;

public class OrderPaymentPresenter implements OrderPaymentContract.IPresenter, UserAccountBalanceModel.IBalanceCallBack, PayPasswordDialogModel.PayPasswordDialogModelCallBack {

    private OrderPaymentContract.IView mView;

    private UserAccountBalanceModel model;
    private PayPasswordDialogModel pModel;
    private UserPaymentModel uModel;

    public OrderPaymentPresenter(OrderPaymentContract.IView iView) {
        this.mView = iView;
        this.model = new UserAccountBalanceModel(iView);
        // pModel gets this presenter as its callback, so payment results arrive later through the
        // overridden methods below and are not returned from the order calls.
        this.pModel = new PayPasswordDialogModel(iView,this);
        this.uModel = new UserPaymentModel(iView);
    }

    @Override
    public void getMyBalance(String user_id) {
        // Passes this presenter as the callback, so the balance is delivered to this presenter's
        // callback methods rather than returned.
        model.getBalance(user_id,this);
    }

    @Override
    public void orderBalancePay(String cid, String uid, String oid, String payPwd) {
        // No loading indicator is shown here, unlike the order list and detail presenters; the ids
        // and password go straight to pModel.
        pModel.orderBalancePay(cid,uid,oid,payPwd);
    }

    @Override
    public void orderAliPay(String cid, String uid, String oid) {
        pModel.orderAliPay(cid,uid,oid);
    }

    @Override
    public void orderWeChatPay(String cid, String uid, String oid) {
        pModel.orderWeChatPay(cid,uid,oid);
    }

    @Override
    public void isSetPayPwd(String userId) {
        // Uses a one-off callback instead of this presenter. The model's string is passed to the
        // view as is, with no parsing here.
        uModel.getIsSetPayPwd(userId, new UserPaymentModel.IIsSetPayPwdCallback() {
            @Override
            public void success(String isSet) {
                mView.isSetPayPwdCallBack(isSet);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                mView.showErrMsg(errorCode,errorMsg);
            }
        });
    }

    @Override
    public void getBalanceSuccess(String balance) {
        mView.getBalanceSuccess(balance);
    }

    @Override
    public void getBalanceFail(String errorCode, String errorMsg) {
        mView.showErrMsg(errorCode,errorMsg);
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        // Failures from the balance model and the payment model both end in the same showErrMsg,
        // so the view cannot tell from this call which request failed.
        mView.showErrMsg(errorCode,errorMsg);
    }

    @Override
    public void onSuccess(OrderBalancePayEntity entity) {
        mView.balancePayCallBack(entity);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void wxRechargeSuccess(RechargeWechatEntity entity) {
        mView.getWxRecharge(entity);
    }

    @Override
    public void aliRechargeSuccess(RechargeAliEntity entity) {
        mView.getAliRecharge(entity);
    }
}
