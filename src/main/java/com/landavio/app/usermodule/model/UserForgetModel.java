/*
 * Sends a password reset for a phone number to LandaVioApi in a single request, using the
 * verification code and the new password. It builds a parameter map, applies DefaultTransformer
 * and the view's bindToLife, registers the subscription with BaseModel, and reports the outcome to
 * an IForgetCallBack when one is provided.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserForgetModel extends BaseModel {

    /**
     * Supplies bindToLife for the reset request and must be non-null when getForgetPassword runs.
     */
    private IBaseView mView;

    public UserForgetModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param code
     * @param pwd
     * @param callBack
     */
    public void getForgetPassword(String phone, String code, String pwd, final IForgetCallBack callBack) {

        // The three arguments are sent under the keys phone, code and pwd exactly as given, with
        // no trimming or format check.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);

        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getFogetPassword(params)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String failCode, String message) {
                        if (callBack != null) {
                            callBack.forgetFail(failCode, message);
                        }

                    }

                    @Override
                    public void onSuccess(CodeEntity forgetPwd) {
                        if (callBack != null) {
                            callBack.forgetSuccess(forgetPwd);
                        }
                    }
                });
    }


    /**
     * forgetSuccess receives the server's CodeEntity. forgetFail receives the failure code and
     * message.
     */
    public interface IForgetCallBack {
        void forgetFail(String code, String errorMsg);

        void forgetSuccess(CodeEntity codeEntity);

    }

}
