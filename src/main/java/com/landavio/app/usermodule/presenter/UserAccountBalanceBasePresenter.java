/*
 * Fetches an account balance for a user id through the balance model and passes the returned
 * string to the view. A loading indicator is shown before the request, and both the success and
 * the failure callback hide it before updating the view. cancel forwards to the model that the
 * constructor created.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.usermodule.contract.UserAccountBalanceContract;
import com.landavio.app.usermodule.model.UserAccountBalanceModel;

public class UserAccountBalanceBasePresenter implements UserAccountBalanceContract.IBalanceBasePresenter {
    private UserAccountBalanceContract.IBalanceBaseView mView;
    private UserAccountBalanceModel balanceModel;

    public UserAccountBalanceBasePresenter(UserAccountBalanceContract.IBalanceBaseView iView) {
        mView=iView;
        balanceModel=new UserAccountBalanceModel(mView);
    }

    @Override
    public void getBalance(String userId) {
        mView.showLoading();
        balanceModel.getBalance(userId, new UserAccountBalanceModel.IBalanceCallBack() {
            @Override
            public void getBalanceSuccess(String value) {
                mView.hideLoading();
                // The value is handed over as the raw string from the model, with no parsing or
                // formatting here.
                mView.setBalance(value);
            }

            @Override
            public void getBalanceFail(String code, String msg) {
                mView.hideLoading();
                mView.showErrMsg(code,msg);
            }
        });
    }

    @Override
    public void cancel() {
        balanceModel.cancel();
    }
}
