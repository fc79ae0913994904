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
    public void setPayPwd(String userId, String oPayPwd, String nPayPwd) {
        mView.showLoading();
        paymentModel.SetPayPwd(userId, oPayPwd, nPayPwd, new UserPaymentModel.ISetPayPwdCallback() {
            @Override
            public void success(CodeEntity codeEntity) {
                mView.hideLoading();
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
            public void success(String vertificationCode) {
                mView.hideLoading();
                mView.verificationSuccess(vertificationCode, oldPwd);
            }

            @Override
            public void fail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void modifyPayPwd(String userId, String vertificationCode, String nPayPwd) {
        mView.showLoading();
        paymentModel.modifyPayPwd(userId, vertificationCode, nPayPwd, new UserPaymentModel.IModifyPayPwdCallback() {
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
        if(paymentModel!=null){
            paymentModel.cancel();
        }
    }

}
