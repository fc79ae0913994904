/*
 * Handles setting a payment password, verifying the current one and changing it. Each method shows
 * loading and calls the matching UserPaymentModel request. In both callback branches it hides
 * loading before forwarding the outcome, or the error code and message, to the view. cancel stops
 * the model.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.usermodule.contract.UserSettingPaymentPwdContract;
import com.landavio.app.usermodule.model.UserPaymentModel;

public class UserSettingPaymentPwdPresenter implements UserSettingPaymentPwdContract.IPresenter {

    private UserSettingPaymentPwdContract.IView mView;
    private UserPaymentModel paymentModel;

    public UserSettingPaymentPwdPresenter(UserSettingPaymentPwdContract.IView mView) {
        this.mView = mView;
        paymentModel = new UserPaymentModel(this.mView);
    }

    @Override
    public void setPayPwd(String userId, String code, String payPwd) {
        mView.showLoading();
        // The verification code is passed straight through; no local check is made on any
        // argument.
        paymentModel.SetPayPwd(userId, code, payPwd, new UserPaymentModel.ISetPayPwdCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.hideLoading();
                // The returned entity is discarded here, whereas modifyPayPwd hands its entity to
                // the view.
                mView.setPayPwdSuccess();
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }


    @Override
    public void verificationPayPwd(String userId, final String oldPwd) {
        mView.showLoading();
        paymentModel.verificationPayPwd(userId, oldPwd, new UserPaymentModel.IPayPwdVerifyCallback() {
            @Override
            public void success(String result) {
                mView.hideLoading();
                mView.verificationSuccess(result, oldPwd);
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void modifyPayPwd(String userId, String oldPwd, String newPwd) {
        mView.showLoading();
        // Both the old and the new password are sent again. The response entity is forwarded whole
        // to modifyPayPwdSuccess.
        paymentModel.modifyPayPwd(userId, oldPwd, newPwd, new UserPaymentModel.IModifyPayPwdCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.hideLoading();
                mView.modifyPayPwdSuccess(codeEntity);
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
        // The null check keeps cancel harmless even if the model was never set.
        if(paymentModel!=null){
            paymentModel.cancel();
        }
    }

}
