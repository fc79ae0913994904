/*
 * Handles registration and verification-code requests. getRegisterData validates the form locally
 * in a fixed order and reports only the first failing rule through inputErro. If every rule
 * passes, it hashes the password and calls UserRegisterModel. getCode asks UserVerCodeModel to
 * send a code. cancel stops both models.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.usermodule.contract.UserRegisterContract;
import com.landavio.app.usermodule.model.UserRegisterModel;
import com.landavio.app.usermodule.model.UserVerCodeModel;

public class UserRegisterBasePresenter implements UserRegisterContract.UserRegisterBasePresenter {

    private UserRegisterContract.UserRegisterBaseView mView;
    private UserRegisterModel userRegisterModel;
    private UserVerCodeModel verCodeModel;//验证码

    public UserRegisterBasePresenter(UserRegisterContract.UserRegisterBaseView view) {
        this.mView = view;
        userRegisterModel = new UserRegisterModel(mView);
        verCodeModel = new UserVerCodeModel(mView);
    }

    /**
     * All five arguments must be non-null, because isEmpty and length are called on them directly.
     * The checks run top to bottom and stop at the first hit. For example, a 10-character phone
     * number fails the length rule even when the code is also empty. Only minimum lengths are
     * enforced: phone 11, code 4, password 6. passWordAgain must equal passWord exactly.
     */
    @Override
    public void getRegisterData(String memberName, String code, String passWord, String passWordAgain, String type) {
        //进行帐号，密码，捡查
        if (memberName.isEmpty()) mView.inputErro("请输入手机号");
        else if (memberName.length() < 11) mView.inputErro("请输正确的手机号");
        else if (code.isEmpty()) mView.inputErro("请输入验证码");
        else if (code.length() < 4) mView.inputErro("请输入正确的验证码");
        else if (passWord.isEmpty()) mView.inputErro("请输入密码");
        else if (passWord.length() < 6) mView.inputErro("请输入6-20位长度的密码");
        else if (passWordAgain.isEmpty()) mView.inputErro("再次输入密码不能为空");
        else if (!passWord.equals(passWordAgain)) mView.inputErro("两次输入密码不一致!");
        else if (type.isEmpty()) mView.inputErro("设备类型异常");
        else {
            // Loading starts only after validation passes, so an input error never shows an
            // indicator.
            mView.showLoading();
            //数据请求
            String passWorld = MD5Util.ToMD5(passWord+ "PASSWORD_SALT_PLACEHOLDER");
            // Only the MD5 of the password with a fixed suffix is sent, and passWordAgain is not
            // sent at all. On success the server result string is ignored and the view gets a
            // fixed message.
            userRegisterModel.getRegisterData(memberName, code, passWorld, type, new UserRegisterModel.IRegisterCallBack() {
                @Override
                public void registerSuccess(String result) {
                    mView.hideLoading();
                    mView.registerSuccess("注册成功");
                }

                @Override
                public void registerFail(String code, String message) {
                    mView.hideLoading();
                    mView.showErrMsg(code, message);
                }
            });
        }
    }

    @Override
    public void getCode(String memberName, String codeType) {
        // No local check is made on memberName here; any rejection comes back through verCodeFail.
        mView.showLoading();
        verCodeModel.getCode(memberName, codeType, new UserVerCodeModel.IVerCodeCallBack() {
            @Override
            public void verCodeSuccess(CodeEntity entity) {
                mView.hideLoading();
                mView.codeSuccess(entity.getMessage());
            }

            @Override
            public void verCodeFail(String code, String message) {
                mView.hideLoading();
                mView.showErrMsg(code, message);
            }
        });
    }

    @Override
    public void cancel() {
        userRegisterModel.cancel();
        verCodeModel.cancel();
    }

}
