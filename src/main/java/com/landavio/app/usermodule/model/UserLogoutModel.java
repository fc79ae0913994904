/*
 * Asks the server to log out the given uid and passes the returned CodeEntity, or the error code
 * and message, to ILogoutCallBack. The request is built from HttpClient's Retrofit client,
 * composed with DefaultTransformer and the view's bindToLife, and its Disposable goes to
 * BaseModel's setDisposable.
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

public class UserLogoutModel extends BaseModel {

    private IBaseView mView;

    public UserLogoutModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 退出
     *
     * @param uid
     * @param callBack
     */
    public void logout(String uid, final ILogoutCallBack callBack) {

        // Only the uid is sent. A null callback still triggers the logout request, but its outcome
        // is then discarded.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .setLogout(uid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the subscription to BaseModel before any result arrives.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (callBack != null) {
                            callBack.logoutFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        // The entity is forwarded as received, without checking its contents.
                        if (callBack != null) {
                            callBack.logoutSuccess(codeEntity);
                        }
                    }
                });

    }

    /**
     * 退出回调
     */
    public interface ILogoutCallBack {
        void logoutSuccess(CodeEntity codeEntity);

        void logoutFail(String code, String msg);
    }
}
