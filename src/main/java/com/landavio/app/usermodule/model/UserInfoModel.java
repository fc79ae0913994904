/*
 * Fetches and updates a user's profile over the shared Retrofit client and reports each outcome
 * through the two callback interfaces declared at the bottom. Each request builds the LandaVioApi
 * service from HttpClient's singleton, composes DefaultTransformer and then the view's bindToLife,
 * and forwards onSuccess or onFail to the caller's callback. The stored view is used only for that
 * binding. A null callback still lets the request go out but drops its result. getUserInfo hands
 * its Disposable to BaseModel's setDisposable, while modifyUserInfo's observer keeps RxObserver's
 * own onSubscribe.
 */
package com.landavio.app.usermodule.model;

import android.text.TextUtils;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoModel extends BaseModel {

    /**
     * Set once in the constructor and read only to obtain bindToLife, so a null view makes every
     * request throw while its stream is being assembled.
     */
    private IBaseView mView;

    public UserInfoModel(IBaseView view) {
        this.mView = view;
    }

    /**
     * 获取用户基本信息
     *
     * @param uid      用户ID
     * @param callback 用户基本信息回调
     */
    public void getUserInfo(String uid, final IUserInfoCallback callback) {
        // The transformer's type is inferred from the observer, so onSuccess receives a
        // UserInfoEntity rather than a response wrapper.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getUserInfo(uid)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<UserInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Passes the subscription to BaseModel's setDisposable before any result
                        // arrives.
                        setDisposable(disposable);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // With no callback the error is discarded and nothing else reacts to it.
                        if (callback != null) {
                            callback.userFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoEntity info) {
                        if (callback != null) {
                            callback.userInfoSuccess(info);
                        }
                    }
                });

    }

    /**
     * 修改用户基本信息
     *
     * @param uid      用户ID
     * @param fName    头像在本地的路径
     * @param name     用户昵称（姓名）
     * @param gender   性别
     * @param callback 修改用户回调
     */
    public void modifyUserInfo(String uid, String fName, String name, String gender,
                               final IUserInfoModifiyCallback callback) {
        //创建了一个 MultipartBody.Builder，设置了 type 为表单
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, which lets the image file travel in the same
        // request as the plain text fields.
        builder.setType(MultipartBody.FORM);
        // uid, name and gender are added as text parts on every call, whether or not an avatar is
        // attached.
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("gender", gender);

        //传一个RequestBody完成上传
        if (!TextUtils.isEmpty(fName)) {
            //调用了 File 类的构造函数，把String类型的 fName 转换成 File 对象
            File file = new File(fName);
            // A path that no longer exists is skipped silently and the request still goes out.
            // When the file exists, the part's filename is only the last path segment, so
            // "/sdcard/a.jpg" is sent as "a.jpg", and the content type is image/jpeg whatever the
            // extension.
            if (file.exists()) {
                //调用了 RequestBody.create() 方法，根据给定的 MediaType 和 File 对象，创建了一个 RequestBody 对象
                // MediaType.parse("image/jpeg")。这里的 MediaType 是表示媒体类型的类
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

                //将requestBody放到multipartBody中
                //"header"是表单字段名
                builder.addFormDataPart("header", file.getName(), requestBody);
            }
        }

        // The body holds three parts, or four when an avatar file was found.
        MultipartBody body = builder.build();

        // The server's response body is ignored: the observer is typed Object and modifySuccess
        // takes no arguments.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .modifyUserInfo(body)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<Object>() {

                    @Override
                    public void onFail(String code, String msg) {
                        if (callback != null) {
                            callback.modifyFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (callback != null) {
                            callback.modifySuccess();
                        }
                    }
                });

    }

    /**
     * 获取用户基本信息回调
     */
    public interface IUserInfoCallback {
        void userInfoSuccess(UserInfoEntity info);

        /**
         * code and msg are passed on exactly as RxObserver's onFail received them.
         */
        void userFail(String code, String msg);
    }

    /**
     * 修改用户基本信息回调
     */
    public interface IUserInfoModifiyCallback {
        void modifySuccess();

        void modifyFail(String code, String msg);
    }
}
