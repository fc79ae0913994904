/*
 * Sends an account request carrying an amount and card details through the balance model and
 * reports the outcome to the view. applyPutForward shows a loading indicator first, and both
 * callbacks hide it before they report success or pass on the error code and message. cancel hands
 * off to the same model instance that the constructor created.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.usermodule.contract.UserAccountApplyPutForwardContract;
import com.landavio.app.usermodule.model.UserAccountBalanceModel;

public class UserAccountApplyPutForwardPresenter implements UserAccountApplyPutForwardContract.IPresenter {
    private UserAccountApplyPutForwardContract.IView mView;
    private UserAccountBalanceModel balanceModel;

    public UserAccountApplyPutForwardPresenter(UserAccountApplyPutForwardContract.IView view) {
        mView=view;
        // The model is built with the same view object this presenter reports to, so both share
        // one view for the presenter's lifetime.
        balanceModel=new UserAccountBalanceModel(mView);
    }

    @Override
    public void applyPutForward(String userId, String amount, String cardNum, String cardPerson, String cardPhone, String cardBank) {
        mView.showLoading();
        balanceModel.putWard(userId, amount, cardNum, cardPerson, cardPhone, cardBank, new UserAccountBalanceModel.IBalancePutForwardCallBack() {
            @Override
            public void putWardSuccess(String message) {
                mView.hideLoading();
                mView.applyPutForwardSuccess();
            }
            @Override
            public void putWardFail(String code, String msg) {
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
