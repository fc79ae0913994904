/*
 * Handles password reset and verification-code requests, validating input before any network call.
 * getUserForgetPassword runs a chain of checks, shows the first failing one as a prompt, and
 * builds the hash and calls the forget model only when all the checks pass. getCode calls the
 * verification-code model directly. cancel stops both models, which are built from the same view.
 */
package com.landavio.app.usermodule.presenter;

import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.usermodule.contract.UserForgetPasswordContract;
import com.landavio.app.usermodule.model.UserForgetModel;
import com.landavio.app.usermodule.model.UserVerCodeModel;

public class UserForgetBasePresenter implements UserForgetPasswordContract.UserForgetPasswordBasePresenter {
    private UserForgetPasswordContract.UserForgetPasswordBaseView mView;
    private UserForgetModel forgetModel;
    private UserVerCodeModel verCodeModel;


    public UserForgetBasePresenter(UserForgetPasswordContract.UserForgetPasswordBaseView iView) {
        mView = iView;
        forgetModel = new UserForgetModel(iView);
        verCodeModel = new UserVerCodeModel(iView);
    }

    @Override
    public void getUserForgetPassword(String phone, String code, String password, String passwordTwo) {
     // The checks run in order and stop at the first failure, without showing a loading indicator.
     // For example, a 10-character phone triggers the second prompt, and the code is never
     // checked. All four arguments must be non-null, because isEmpty and length are called on them
     // directly.
     if(phone.isEmpty()){
         mView.codeMessage("请输入手机号");
     }else if(phone.length()<11){
         mView.codeMessage("请输正确的手机号");
     }else if(code.isEmpty()){
         mView.codeMessage("请输入验证码");
     }else if(code.length()<4){
         mView.codeMessage("请输入正确的验证码");
     }else if(password.isEmpty()){
         mView.codeMessage("请输入密码");
     }else if(password.length()<6){
         mView.codeMessage("请输入6-20位长度的密码");
     }else if(passwordTwo.isEmpty()){
         mView.codeMessage("再次输入密码不能为空");
     }else if(!password.equals(passwordTwo)){
         mView.codeMessage("两次输入密码不一致!");
     }else{
         mView.showLoading();
         // the server expects the MD5 of the salted password
         String pw=MD5Util.ToMD5(password+"PASSWORD_SALT_PLACEHOLDER");
         // Only the hash is sent, and passwordTwo is used just for the local comparison.
         forgetModel.getForgetPassword(phone, code, pw, new UserForgetModel.IForgetCallBack() {
             @Override
             public void forgetSuccess(CodeEntity codeEntity) {
                 mView.hideLoading();
                 mView.passwordChageSuccenss("修改成功");
             }

             @Override
             public void forgetFail(String errCode, String errMsg) {
                 mView.hideLoading();
                 mView.showErrMsg(errCode,errMsg);
             }
         });
     }
    }

    @Override
    public void getCode(String phone, String type) {
        mView.showLoading();
        verCodeModel.getCode(phone, type, new UserVerCodeModel.IVerCodeCallBack() {
            @Override
            public void verCodeSuccess(CodeEntity entity) {
                mView.hideLoading();
                // The server's message is shown through codeMessage, the same channel the
                // validation prompts use, and the phone is not checked before the request.
                mView.codeMessage(entity.getMessage());
            }

            @Override
            public void verCodeFail(String errCode, String errMsg) {
                mView.hideLoading();
                mView.showErrMsg(errCode, errMsg);

            }
        });
    }

    @Override
    public void cancel() {
        forgetModel.cancel();
        verCodeModel.cancel();
    }


}
