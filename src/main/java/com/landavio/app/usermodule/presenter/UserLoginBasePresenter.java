/*
 * Checks login input and, when it passes, sends the phone, the hashed password, the device type
 * and the push token through the login model. Input errors go to inputErro without any loading
 * indicator, while server errors go to showErrMsg once the loading indicator is hidden. cancel
 * stops the single login model.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.LoginEntity;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.usermodule.contract.UserLoginContract;
import com.landavio.app.usermodule.model.UserLoginModel;

public class UserLoginBasePresenter implements UserLoginContract.UserLoginBasePresenter {
    private UserLoginContract.UserLoginBaseView mView;
    private UserLoginModel userLoginModel;

    public UserLoginBasePresenter(UserLoginContract.UserLoginBaseView iView) {
        mView = iView;
        userLoginModel = new UserLoginModel(mView);
    }

    @Override
    public void getLogin(String phone, String password, String deviceType, String jpushToken) {
        // The checks stop at the first failure. For example, an empty phone shows the first prompt
        // even if the password is also empty. The phone and the password must be non-null, since
        // their methods are called directly.
        if (phone.isEmpty()) {
            mView.inputErro("请输入手机号");
        } else if (phone.length() < 11) {
            mView.inputErro("请输入正确的手机号");
        } else if (password.isEmpty()) {
            mView.inputErro("请输入密码");
        } else if (password.length() < 6) {
            mView.inputErro("密码长度在6-20位");
        } else{
            mView.showLoading();
            // the server expects the MD5 of the salted password
            String pw = MD5Util.ToMD5(password + "PASSWORD_SALT_PLACEHOLDER");

            // deviceType and jpushToken are not checked here, so they go to the server as the
            // caller supplied them.
            userLoginModel.getLogin(phone, pw, deviceType, jpushToken, new UserLoginModel.ILoginCallBack() {
                @Override
                public void loginSuccess(LoginEntity loginEntity) {
                  mView.hideLoading();
                  // The whole LoginEntity goes to the view, which is responsible for storing any
                  // session data from it.
                  mView.loginSuccess(loginEntity);
                }

                @Override
                public void loginFail(String errCode, String errMsg) {
                    mView.hideLoading();
                    mView.showErrMsg(errCode,errMsg);
                }
            });
        }
    }

    @Override
    public void cancel() {
        userLoginModel.cancel();
    }
}
