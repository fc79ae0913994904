/*
 * Connects the settings screen to two models, one for logout and one for the payment-password
 * state. Each request passes the model an anonymous callback. The callback forwards either the
 * result or the error code and message to the view. cancel stops any work in both models.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.contract.SettingContract;
import com.landavio.app.usermodule.model.UserLogoutModel;
import com.landavio.app.usermodule.model.UserPaymentModel;

public class UserLogoutBasePresenter implements SettingContract.SettingBasePresenter {

    private SettingContract.SettingBaseView mView;
    private UserLogoutModel model;
    private UserPaymentModel paymentModel;

    /**
     * Both models are built from the same view reference, so they are created only after mView is
     * assigned.
     */
    public UserLogoutBasePresenter(SettingContract.SettingBaseView mView) {
        this.mView = mView;
        model = new UserLogoutModel(this.mView);
        paymentModel = new UserPaymentModel(this.mView);
    }

    @Override
    public void setLogout() {
        // The user id comes from the LoginManager singleton at call time, so logout applies to
        // whoever is logged in at that moment. Unlike getPaymentPwdState, no loading indicator is
        // shown for this request.
        model.logout(LoginManager.getInstance().getUserId(), new UserLogoutModel.ILogoutCallBack() {
            @Override
            public void logoutSuccess(CodeEntity entity) {
                mView.logoutSuccess(entity.getMessage());
            }

            @Override
            public void logoutFail(String code, String message) {
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void getPaymentPwdState(String userId) {
        // Loading is shown before the request. Each callback branch hides it before updating the
        // view, so the indicator is cleared on both success and failure.
        mView.showLoading();
        paymentModel.getIsSetPayPwd(userId, new UserPaymentModel.IIsSetPayPwdCallback() {
            @Override
            public void success(String state) {
                mView.hideLoading();
                mView.setPaymentState(state);
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void cancel() {
        // Both models are cancelled because either may still have a request pending.
        model.cancel();
        paymentModel.cancel();
    }

}
