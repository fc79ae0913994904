/*
 * Wraps one paged address-list request: the constructor stores a listener, and myAddressList sends
 * uid and page to the API, then forwards either the list or the failure's code and message to that
 * listener. Nothing is kept between calls, so several calls may be in flight at once, and their
 * replies reach the same listener in whatever order they arrive.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;

import java.util.List;

/**
 * Fetches the address list for uid and page and hands it to the callback given at construction.
 */
public class PlatformGiveAddressDialogModel extends BaseModel {

    private PlatformGiveAddressDialogModelCallBack callBack;

    public PlatformGiveAddressDialogModel(PlatformGiveAddressDialogModelCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Both arguments go to the API as given. The stream passes through DefaultTransformer, whose
     * output is the bare entity list the observer receives. The listener is dereferenced in each
     * handler, so it must be non-null when a reply comes back.
     */
    public void myAddressList(String uid,String page){
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).myAddressList(uid,page)
                .compose(new DefaultTransformer<List<PlatformGiveAddressDialogEntity>>())
                .subscribe(new RxObserver<List<PlatformGiveAddressDialogEntity>>() {
                    @Override
                    public void onFail(String code, String message) {
                        callBack.onFailCallBack(code,message);
                    }

                    @Override
                    public void onSuccess(List<PlatformGiveAddressDialogEntity> data) {
                        callBack.onSuccessCallBack(data);
                    }
                });

    }

    public interface PlatformGiveAddressDialogModelCallBack {
        void onFailCallBack(String code,String message);
        void onSuccessCallBack(List<PlatformGiveAddressDialogEntity> addressList);
    }
}
