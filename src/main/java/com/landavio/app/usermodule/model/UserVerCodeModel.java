/*
 * Requests an SMS verification code for a user name and a type string, and reports the returned
 * CodeEntity or the error through IVerCodeCallBack. The request comes from HttpClient's Retrofit
 * client and passes through DefaultTransformer and the view's bindToLife before subscribing, and
 * its Disposable goes to BaseModel's setDisposable. A null callback still sends the request but
 * drops the outcome.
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

public class UserVerCodeModel extends BaseModel {

    private IBaseView mView;

    public UserVerCodeModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * userName and type are passed to getCode positionally and unchecked. Both are Strings, so
     * swapping them would still compile.
     */
    public void getCode(String userName,String type, final IVerCodeCallBack callBack) {
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getCode(userName, type)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.<CodeEntity>bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Without a callback the failure is silently ignored.
                        if (callBack != null) {
                            callBack.verCodeFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        if (callBack != null) {
                            callBack.verCodeSuccess(codeEntity);
                        }
                    }
                });
    }

    /**
     * 验证码回调
     */
    public interface IVerCodeCallBack {
        void verCodeSuccess(CodeEntity codeEntity);

        void verCodeFail(String code, String msg);
    }
}
