/*
 * Wraps the payment-password requests: checking whether a password is set, checking an SMS code,
 * and setting, verifying and changing the password. Each method builds the LandaVioApi service
 * from HttpClient, binds the stream to the view through bindToLife, passes the Disposable to
 * BaseModel's setDisposable and forwards onSuccess or onFail to its own callback interface,
 * skipping both when that callback is null. Every method but verificationPayPwd composes
 * DefaultTransformer; that one sets its threads itself and unwraps HttpResponse in its observer.
 * The methods never call one another, so any order, such as checking the code before SetPayPwd, is
 * up to the caller.
 */
package com.landavio.app.usermodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.response.HttpResponse;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserPaymentModel extends BaseModel {

    private IBaseView mView;

    public UserPaymentModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 查询用户是否设置了支付密码
     *
     * @param uid      用户ID
     * @param callback 回调
     */
    public void getIsSetPayPwd(String uid, final IIsSetPayPwdCallback callback) {
        // The answer arrives as a plain String and is passed on unparsed, so interpreting it is
        // left to the callback.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getIsSetPayPwd(uid)
                .compose(new DefaultTransformer<String>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Every observer in this class registers its subscription the same way
                        // before results arrive.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.success(result);
                        }
                    }
                });
    }

    /**
     * 效验验证码是否正确
     *
     * @param uid      用户ID
     * @param phone    手机号
     * @param code     手机验证码
     * @param callback 回调
     */
    public void PayPwdCodeVerify(String uid, String phone, String code,
                                 final IPayPwdCodeVerifyCallback callback) {
        // The argument order here is (uid, phone, code), while SetPayPwd takes (uid, code,
        // payPwd). All are Strings, so swapping them still compiles.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .PayPwdCodeVerify(uid, phone, code)
                .compose(new DefaultTransformer<String>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Inside onFail, code is the error code from the response; it shadows the
                        // SMS code argument of PayPwdCodeVerify.
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.success(result);
                        }
                    }
                });
    }

    /**
     * 设置支付密码
     *
     * @param uid
     * @param payPwd 设置的支付密码
     * @param code   手机验证码
     * @param callback
     */
    public void SetPayPwd(String uid, String code, String payPwd,
                          final ISetPayPwdCallback callback) {
        // code comes before payPwd here, as in the SetPayPwd request.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .SetPayPwd(uid, code, payPwd)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // As in PayPwdCodeVerify, this code is the failure code and hides the
                        // method's SMS code argument within onFail.
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        if (callback != null) {
                            callback.success(codeEntity);
                        }
                    }
                });
    }

    /**
     * 效验支付密码是否正确
     *
     * @param uid      用户ID
     * @param payPwd   支付密码
     * @param callback 回调
     */
    public void verificationPayPwd(String uid, String payPwd,
                                   final IPayPwdVerifyCallback callback) {
        // No DefaultTransformer is applied here. The request runs on the io scheduler and its
        // results are observed on the Android main thread, so the observer receives the whole
        // HttpResponse wrapper instead of its payload.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .PayPwdVerify(uid, payPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<HttpResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        if (callback != null) {
                            // Only the wrapper's data field reaches the callback, and it is
                            // forwarded whatever it holds, null included.
                            callback.success(response.data);
                        }
                    }
                });
    }

    /**
     * 修改支付密码
     *
     * @param uid
     * @param oldPwd
     * @param newPwd
     * @param callback
     */
    public void modifyPayPwd(String uid, String oldPwd, String newPwd,
                             final IModifyPayPwdCallback callback) {
        // oldPwd comes before newPwd, matching ModifyPayPwd. Both are Strings, so swapping them
        // would still compile.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .ModifyPayPwd(uid, oldPwd, newPwd)
                .compose(new DefaultTransformer<CodeEntity>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (callback != null) {
                            callback.fail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        if (callback != null) {
                            callback.success(codeEntity);
                        }
                    }
                });
    }

    /**
     * 查询用户是否设置了支付密码回调
     */
    public interface IIsSetPayPwdCallback {
        void success(String result);

        void fail(String code, String msg);
    }

    /**
     * 效验验证码是否正确回调
     */
    public interface IPayPwdCodeVerifyCallback {
        void success(String result);

        void fail(String code, String msg);
    }

    /**
     * 设置支付密码回调
     */
    public interface ISetPayPwdCallback {
        /**
         * Here the parameter named code carries the whole CodeEntity, not an error code.
         */
        void success(CodeEntity code);

        void fail(String code, String msg);
    }

    /**
     * 效验支付密码是否正确回调
     */
    public interface IPayPwdVerifyCallback {
        void success(String result);

        void fail(String code, String msg);
    }

    /**
     * 修改支付密码回调
     */
    public interface IModifyPayPwdCallback {
        void success(CodeEntity code);

        void fail(String code, String msg);
    }
}
