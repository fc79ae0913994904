/*
 * Contract for topping up an account: the presenter fetches the minimum recharge amount, starts an
 * Ali or Wx recharge for an amount given as a string, and checks a payment by order number, each
 * answered by its own view callback.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.PayCheckEntity;
import com.landavio.app.basemodule.entity.RechargeAliEntity;
import com.landavio.app.basemodule.entity.RechargeWechatEntity;

/**
 * <pre>
 *     desc   : UserAccountRechargeContract
 * </pre>
 */

public class UserAccountRechargeContract {
    public interface IView extends IBaseView {
        void leastRecharge(String leastRechargeMoney);

        void getAliRecharge(RechargeAliEntity rechargeAliEntity);

        void getWxRecharge(RechargeWechatEntity rechargeWechatEntity);

        void rechargePayCheck(PayCheckEntity payCheckEntity);
    }

    public interface IPresenter extends IBasePresenter {
        void getLeastMoney(String userId);

        void aliRecharge(String userId, String rechargeNumber);

        void wxRecharge(String userId, String rechargeNumber);

        /**
         * Takes an order number rather than an amount, and the answer arrives through
         * rechargePayCheck.
         */
        void getrechargePayCheck(String userId, String orderNumber);
    }
}
