/*
 * Runs the mobile-code step of the payment-password flow. sendCode asks UserVerCodeModel to send a
 * code, and payPwdCodeVerify checks the entered code through UserPaymentModel. Both show loading
 * and hide it in either callback branch before reporting to the view. cancel stops each model.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.usermodule.contract.UserVerificationMobileContract;
import com.landavio.app.usermodule.model.UserPaymentModel;
import com.landavio.app.usermodule.model.UserVerCodeModel;

public class UserVerficationMobilePresenter implements UserVerificationMobileContract.IPresenter {

    private UserVerificationMobileContract.IView mView;
    private UserVerCodeModel verCodeModel;
    private UserPaymentModel paymentModel;//验证码请求
    public UserVerficationMobilePresenter(UserVerificationMobileContract.IView mView) {
        this.mView = mView;
        verCodeModel = new UserVerCodeModel(this.mView);
        paymentModel = new UserPaymentModel(this.mView);
    }

    @Override
    public void sendCode(String mobile, String codeType) {
        mView.showLoading();
        verCodeModel.getCode(mobile, codeType, new UserVerCodeModel.IVerCodeCallBack() {
            @Override
            public void verCodeSuccess(CodeEntity entity) {
                mView.hideLoading();
                // The returned entity, including its message, is dropped; the view is only told
                // that sending succeeded.
                mView.sendCodeSuccess();
            }

            @Override
            public void verCodeFail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void payPwdCodeVerify(String userId, String mobile, final String code) {
        mView.showLoading();
        paymentModel.PayPwdCodeVerify(userId, mobile, code, new UserPaymentModel.IPayPwdCodeVerifyCallback() {
            @Override
            public void success(String result) {
                mView.hideLoading();
                mView.codeVerfiySuccess(code,result);
            }

            @Override
            public void fail(String errCode, String message) {
                mView.hideLoading();
                mView.showErrMsg(errCode, message);
            }
        });
    }

    @Override
    public void cancel() {
        // Each model is checked and cancelled on its own, so a null in one does not stop the other
        // from being cancelled.
        if(verCodeModel!=null){
            verCodeModel.cancel();
        }
        if(paymentModel!=null){
            paymentModel.cancel();
        }
    }

}
