/*
 * Asks the server whether an app upgrade is available, sending the device type together with the
 * installed package's versionName. The UpdataBean reply or the error message is passed to a
 * callback supplied with the call. Unlike the other models, this class does not extend BaseModel,
 * so its subscription is not registered through setDisposable.
 */
package com.landavio.app.mainmodule.model;

import android.content.pm.PackageManager;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.app.BaseApplication;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UpdataBean;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 首页Model
 */
public class IndexModule {

    private IBaseView mView;

    public IndexModule(IBaseView mView) {
        this.mView = mView;
    }

    /**
     * Asks the server about an upgrade for deviceType. The version reported is the installed
     * package's versionName, as the settings screen shows it.
     */
    public void Upgrade(String deviceType,final UpgradeCallBack callBack) {
        // Uses Map<String, String>, unlike the Object-valued maps of the other requests.
        Map<String, String> map =new HashMap<>();
        map.put("deviceType", deviceType);
        // If the package lookup throws, the stack trace is printed and the request is still sent,
        // just without a version entry.
        try {
            map.put("version", BaseApplication.mContext.getPackageManager().getPackageInfo(BaseApplication.mContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().getRetrofitClient()
                .build(LandaVioApi.class)
                .Update(map)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<UpdataBean>() {
                    // Only the message reaches the callback; the error code is dropped.
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.onFail(errorMessage);
                    }

                    @Override
                    public void onSuccess(UpdataBean updataBean) {
                        //成功回调
                        callBack.onSuccess(updataBean);
                    }
                });
    }

    /**
     * callBack is used without a null check, so Upgrade needs a non-null implementation.
     */
    public interface UpgradeCallBack{
        void onFail(String msg);
        void onSuccess(UpdataBean updataBean);
    }
}
