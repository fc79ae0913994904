/*
 * Registers a new account from a phone number, SMS code, password and device type, and reports the
 * server's String result or the error through IRegisterCallBack. The form values go into a map
 * that is passed to the getRegister request, whose stream goes through DefaultTransformer and the
 * view's bindToLife. The Disposable is handed to BaseModel's setDisposable. A null callback still
 * sends the request but drops its result.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterModel extends BaseModel {

    private IBaseView mView;

    public UserRegisterModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 注册
     *
     * @param username
     * @param code
     * @param password
     * @param deviceType
     * @param callBack
     */
    public void getRegisterData(String username, String code, String password,String deviceType, final IRegisterCallBack callBack) {
        // The keys are fixed field names: username is sent as "phone" and password as "pwd".
        // Unlike the login map, no jpushToken is included. A HashMap accepts null values, so a
        // missing argument is stored under its key rather than rejected.
        Map<String, Object> argMap = new HashMap<>();
        argMap.put("phone", username);
        argMap.put("code", code);
        argMap.put("pwd", password);
        argMap.put("deviceType", deviceType);
        // Explicit String type arguments keep the transformed stream typed, so onSuccess receives
        // the result string directly.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getRegister(argMap)
                .compose(new DefaultTransformer<String>())
                .compose(mView.<String>bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Here code is the failure code from RxObserver; it shadows the SMS code
                        // argument of getRegisterData inside this method.
                        if (callBack != null) {
                            callBack.registerFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (callBack != null) {
                            callBack.registerSuccess(result);
                        }
                    }
                });
    }


    /**
     * 注册回调
     */
    public interface IRegisterCallBack {
        void registerSuccess(String result);

        void registerFail(String code, String msg);
    }

}
