/*
 * Sends a login request made from the phone number, password, device type and push token, and
 * hands the resulting LoginEntity or the error to ILoginCallBack. The call goes through
 * HttpClient's Retrofit client, DefaultTransformer and the view's bindToLife, and its Disposable
 * is passed to BaseModel's setDisposable. A null callback still sends the request but drops the
 * outcome.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.LoginEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserLoginModel extends BaseModel {

    private IBaseView mView;

    public UserLoginModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 登录
     *
     * @param userName 用户名
     * @param psw      密码
     * @param callBack 登陆回调
     */
    public void getLogin(String userName, String psw, String deviceType, String jpushToken,
                         final ILoginCallBack callBack) {
        // The keys are the request's field names, so userName travels as "phone" and psw as "pwd".
        // A HashMap keeps no key order and accepts null values, so a null jpushToken is stored
        // under its key instead of being rejected.
        Map<String,Object> argMap = new HashMap<>();
        argMap.put("phone", userName);
        argMap.put("pwd", psw);
        argMap.put("deviceType", deviceType);
        argMap.put("jpushToken", jpushToken);

        // Explicit type arguments on the transformer and on bindToLife keep the whole stream typed
        // as LoginEntity, so onSuccess receives the entity directly.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getLogin(argMap)
                .compose(new DefaultTransformer<LoginEntity>())
                .compose(mView.<LoginEntity>bindToLife())
                .subscribe(new RxObserver<LoginEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The code and message reach loginFail unchanged from RxObserver.
                        if (callBack != null) {
                            callBack.loginFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        if (callBack != null) {
                            callBack.loginSuccess(loginEntity);
                        }
                    }
                });

    }


    /**
     * 登录回调
     */
    public interface ILoginCallBack {
        void loginSuccess(LoginEntity loginEntity);

        void loginFail(String code, String msg);
    }
}
