/*
 * Declares the payment screen's presenter requests and the view methods that receive their
 * results. The requests cover whether a pay password is set, paying an order from the balance,
 * reading the balance, and WeChat or Alipay payment of an order. Results arrive as a plain String
 * or as balance-pay and recharge entities.
 */
package com.landavio.app.paymodule.app.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.OrderBalancePayEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;

public class OrderPaymentContract {
    public interface IView extends IBaseView {
        /**
         * 是否设置支付密码回调
         */
        void isSetPayPwdCallBack(String result);

        /**
         * 余额支付回调
         */
        void balancePayCallBack(OrderBalancePayEntity payEntity);

        /**
         * 设置我的余额
         */
        void getBalanceSuccess(String balance);

        /**
         * 微信充值
         */
        void getWxRecharge(RechargeWechatEntity entity);

        /**
         * 支付宝充值
         */
        void getAliRecharge(RechargeAliEntity entity);
    }

    /**
     * Every request returns nothing and takes its ids as strings.
     */
    public interface IPresenter extends IBasePresenter {
        /**
         * 是否设置支付密码
         * userId 用户ID
         */
        void isSetPayPwd(String userId);

        /**
         * 余额支付
         * uid  用户ID
         * payPwd	  	支付密码
         */
        void orderBalancePay(String cid, String uid, String oid, String payPwd);

        /**
         * 我的余额
         * userId  用户ID
         */
        void getMyBalance(String userId);

        /**
         * 微信支付
         * uid  用户ID
         */
        void orderWeChatPay(String cid, String uid, String oid);

        /**
         * 支付宝支付
         * uid	  用户ID
         */
        void orderAliPay(String cid, String uid, String oid);
    }
}
