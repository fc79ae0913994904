/*
 * Requests the sub-shops for a cid near a given longitude and latitude and reports them to a
 * callback set at construction. An empty result is turned into a failure, so onSuccess only ever
 * receives a list with at least one entry. The coordinates travel as strings, and the request is
 * not tied to any view.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.entity.ConfirmOrderCommitEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformGetToShopAddressDialogModel extends BaseModel {
    /**
     * Must be non-null; every outcome, including the empty-list case, calls it directly.
     */
    private PlatformGetToShopAddressDialogModelCallBack callBack;

    public interface PlatformGetToShopAddressDialogModelCallBack {

        void onSuccess(List<ConfirmOrderCommitEntity> platformGetShopAddresses);

        void onFail(String errorCode, String errorMessage);
    }

    public PlatformGetToShopAddressDialogModel(PlatformGetToShopAddressDialogModelCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * longitude and latitude are forwarded as given, with no range or format checks.
     */
    public void SubShopList(String cid, String longitude, String latitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .subShopList(map)
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<List<ConfirmOrderCommitEntity>>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        callBack.onFail(errorCode,errorMessage);
                    }

                    @Override
                    public void onSuccess(List<ConfirmOrderCommitEntity> platformGetShopAddresses) {
                        //成功回调
                        if(platformGetShopAddresses.size()>0){
                            callBack.onSuccess(platformGetShopAddresses);
                        }else {
                            callBack.onFail("-1","当前地区没有门店");
                        }

                    }
                });
    }
}
