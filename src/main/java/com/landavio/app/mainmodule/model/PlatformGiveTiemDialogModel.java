/*
 * Requests the list of time-range strings for a cid and hands the result or failure to a listener
 * set at construction. Unlike the sibling models, it sets threads itself: it subscribes on the IO
 * scheduler and observes on the Android main thread, so the listener methods run on the UI thread.
 */
package com.landavio.app.mainmodule.model;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.response.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlatformGiveTiemDialogModel extends BaseModel {

    private PlatformGiveTiemDialogModelCallBack callBack;

    public PlatformGiveTiemDialogModel(PlatformGiveTiemDialogModelCallBack callBack){
        this.callBack = callBack;
    }

    public void AchievedTimeRange(String cid){
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).achievedTimeRange(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<HttpResponse<List<String>>>() {
            @Override
            public void onFail(String code, String message) {
                callBack.onFail(code,message);
            }

            @Override
            public void onSuccess(HttpResponse<List<String>> data) {
                // The observer receives the whole HttpResponse envelope rather than a transformed
                // payload, so the list is read from its data field here.
                callBack.onSuccess(data.data);
            }
        });
    }

    public interface PlatformGiveTiemDialogModelCallBack{
        void onFail(String code, String msg);

        void onSuccess(List<String> data);
    }
}
