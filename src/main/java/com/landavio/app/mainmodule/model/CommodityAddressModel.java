/*
 * Posts a new address as a key-value map to the addAddress endpoint and reports the server's
 * CodeEntity reply, or the error code and message, through a callback given at construction. The
 * request goes through DefaultTransformer and mView.bindToLife(). Unlike the category and home
 * models, it does not pass its Disposable to setDisposable.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.Map;

public class CommodityAddressModel extends BaseModel {
    private IBaseView mView;
    /**
     * Both result paths call this without a null check, so the constructor needs a non-null
     * callback.
     */
    private CommodityAddressModelCallBack callBack;

    public CommodityAddressModel(IBaseView mView, CommodityAddressModelCallBack callBack) {
        this.mView = mView;
        this.callBack = callBack;
    }

    /**
     * Each argument becomes a map entry under its own parameter name. isDefault and the
     * coordinates travel as strings exactly as the caller formatted them, and null arguments go
     * into the map as null values.
     */
    public void addAddress(String uid, String name, String phone, String location, String longitude,
                           String latitude, String detail, String isDefault) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("phone", phone);
        map.put("location", location);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("detail", detail);
        map.put("isDefault", isDefault);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .addAddress(map)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.onFail(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(CodeEntity codeEntity) {
                        //成功回调
                        callBack.onSuccess(codeEntity);

                    }
                });
    }

    /**
     * Implemented by the caller to learn how addAddress ended: onSuccess receives the server's
     * CodeEntity, and onFail receives the code and message from RxObserver.
     */
    public interface CommodityAddressModelCallBack {
        void onFail(String errorCode, String errorMessage);

        void onSuccess(CodeEntity codeEntity);
    }
}
